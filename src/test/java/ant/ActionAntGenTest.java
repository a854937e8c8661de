package ant;

import static ant.SpringAntGenTest.read;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ActionAntGenTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void actionTargetWritesActionsAndStrutsConfig() throws Exception {
		File dir = tmp.getRoot();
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
}
