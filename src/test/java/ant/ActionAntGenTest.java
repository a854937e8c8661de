/*
 * Checks the Struts action generator three ways: through the example build's action target, as a
 * standalone program started in a child JVM, and as a task that must fail on a mapping file that
 * does not exist. Fixtures and file reading come from SpringAntGenTest's static helpers, and each
 * test works inside its own temporary folder.
 */
package ant;

import static ant.SpringAntGenTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ActionAntGenTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void actionTargetWritesActionsAndStrutsConfig() throws Exception {
		File dir = tmp.getRoot();
		// Besides the User and Category action classes, the generated UserAction is expected to
		// wire in the IUserManager service interface through a setter.
		SpringAntGenTest.runExample(dir, "action");
		String action = read(dir, "src/com/ancs/demo/webapp/action/UserAction.java");
		assertTrue(action.contains("package com.ancs.demo.webapp.action;"));
		assertTrue(action.contains("import com.ancs.core.service.IUserManager;"));
		assertTrue(action.contains("import com.example.model.User;"));
		assertTrue(action.contains("public void setUserManager(IUserManager userManager)"));
		assertTrue(read(dir, "src/com/ancs/demo/webapp/action/CategoryAction.java").contains("class CategoryAction extends ActionSupport"));
		String struts = read(dir, "src/strutsGen.xml");
		assertTrue(struts.contains("class=\"com.ancs.demo.webapp.action.UserAction\""));
		assertTrue(struts.contains("class=\"com.ancs.demo.webapp.action.CategoryAction\""));
	}

	@Test
	public void mainWritesActionsInTheWorkingFolder() throws Exception {
		File dir = tmp.getRoot();
		SpringAntGenTest.writeUserWithoutIdType(dir);
		// The child JVM reuses this test's classpath and runs in the temporary folder, so the
		// program's relative paths resolve there; its exit code must be zero.
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		Process run = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "ant.ActionAntGen")
				.directory(dir).inheritIO().start();
		assertEquals(0, run.waitFor());
		assertTrue(new File(dir, "src/com/ancs/demo/webapp/action/UserAction.java").exists());
		// Only actions are written here; the service package stays absent.
		assertFalse(new File(dir, "src/com/ancs/core/service").exists());
	}

	@Test
	public void missingMappingFailsTheTaskAndLeavesNoStrutsConfig() throws Exception {
		File dir = tmp.getRoot();
		new File(dir, "src").mkdirs();
		// The config names a mapping file that is never created.
		SpringAntGenTest.writeConfig(dir, "model/Missing.hbm.xml");
		ActionAntGen gen = new ActionAntGen();
		gen.setSrcDir(dir + "/src");
		assertThrows(BuildException.class, () -> gen.execute());
		assertFalse(new File(dir, "src/strutsGen.xml").exists());
	}
}
