/*
 * Drives the Spring service generator and supplies shared fixtures for both generator tests.
 * runExample copies the example project's build file and Hibernate files into a temporary folder
 * and runs one Ant target there; the other helpers write a minimal hibernate.cfg.xml and mapping
 * file or build a task pointed at that folder's src and WebContent. The tests check the generated
 * manager interfaces, implementations and applicationContext-service.xml, that a rerun rewrites
 * the context from the current mappings only, and that a mapping whose id lacks a type fails
 * without writing a context.
 */
package ant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SpringAntGenTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Copies example/'s build.xml and mappings into dir and runs one of its targets through Ant. */
	static void runExample(File dir, String target) throws Exception {
		Path from = Paths.get("example");
		Iterator<Path> paths = Files.walk(from).iterator();
		while (paths.hasNext()) {
			Path p = paths.next();
			String name = p.getFileName().toString();
			// Only the build file and Hibernate files are copied, so generated sources never come
			// along; relative layout is kept, so example/x/y.hbm.xml lands at dir/x/y.hbm.xml.
			if (name.equals("build.xml") || name.endsWith(".cfg.xml") || name.endsWith(".hbm.xml")) {
				Path to = dir.toPath().resolve(from.relativize(p).toString());
				Files.createDirectories(to.getParent());
				Files.copy(p, to);
			}
		}
		Project project = new Project();
		project.init();
		// Surefire's basedir system property would otherwise stand for the build file's own folder.
		project.setUserProperty("basedir", dir.getPath());
		ProjectHelper.configureProject(project, new File(dir, "build.xml"));
		project.executeTarget(target);
	}

	static String read(File dir, String path) throws Exception {
		return new String(Files.readAllBytes(new File(dir, path).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Overwrites any existing config with one that lists a single mapping resource; the src folder
	 * must already exist, since Files.write creates no parent folders.
	 */
	static void writeConfig(File dir, String resource) throws Exception {
		String cfg = "<hibernate-configuration><session-factory><mapping resource=\"" + resource
				+ "\"/></session-factory></hibernate-configuration>";
		Files.write(new File(dir, "src/hibernate.cfg.xml").toPath(), cfg.getBytes(StandardCharsets.UTF_8));
	}

	static void writeUserWithoutIdType(File dir) throws Exception {
		new File(dir, "src/model").mkdirs();
		writeConfig(dir, "model/User.hbm.xml");
		// The id element carries a name but no type attribute.
		String mapping = "<hibernate-mapping><class name=\"User\"><id name=\"id\"/></class></hibernate-mapping>";
		Files.write(new File(dir, "src/model/User.hbm.xml").toPath(), mapping.getBytes(StandardCharsets.UTF_8));
	}

	static SpringAntGen springGen(File dir) {
		SpringAntGen gen = new SpringAntGen();
		gen.setSrcDir(dir + "/src");
		gen.setWebDir(dir + "/WebContent");
		return gen;
	}

	@Test
	public void springTargetWritesManagersAndContext() throws Exception {
		File dir = tmp.getRoot();
		runExample(dir, "spring");
		String service = "src/com/ancs/core/service/";
		assertTrue(read(dir, service + "IUserManager.java").contains("User getUser(Integer id);"));
		assertTrue(read(dir, service + "impl/UserManager.java").contains("import com.example.model.User;"));
		// The id parameter type differs by entity, Integer for User and String for Category, so it
		// comes from each mapping rather than being fixed.
		assertTrue(read(dir, service + "ICategoryManager.java").contains("Category getCategory(String id);"));
		String impl = read(dir, service + "impl/CategoryManager.java");
		assertTrue(impl.contains("import com.example.model.Category;"));
		assertTrue(impl.contains("class CategoryManager extends HibernateDaoSupport implements ICategoryManager"));
		String context = read(dir, "WebContent/WEB-INF/applicationContext-service.xml");
		assertTrue(context.contains("<value>com/example/model/User.hbm.xml</value>"));
		assertTrue(context.contains("<value>com/example/model/Category.hbm.xml</value>"));
		assertTrue(context.contains("<bean id=\"userManager\" class=\"com.ancs.core.service.impl.UserManager\""));
		assertTrue(context.contains("<bean id=\"categoryManager\" class=\"com.ancs.core.service.impl.CategoryManager\""));
	}

	@Test
	public void secondRunListsOnlyItsOwnMappings() throws Exception {
		File dir = tmp.getRoot();
		runExample(dir, "spring");
		// Replacing the config with a Category-only list shows the context is rewritten from the
		// current config, not merged with the first run's output.
		writeConfig(dir, "com/example/model/Category.hbm.xml");
		springGen(dir).execute();
		String context = read(dir, "WebContent/WEB-INF/applicationContext-service.xml");
		assertTrue(context.contains("categoryManager"));
		assertFalse(context.contains("userManager"));
		assertFalse(context.contains("User.hbm.xml"));
	}

	@Test
	public void idWithoutTypeFailsTheTaskAndLeavesNoContext() throws Exception {
		File dir = tmp.getRoot();
		writeUserWithoutIdType(dir);
		assertThrows(BuildException.class, () -> springGen(dir).execute());
		// A failure must not leave a partial context file behind.
		assertFalse(new File(dir, "WebContent/WEB-INF/applicationContext-service.xml").exists());
	}
}
