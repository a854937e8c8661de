/*
 * Runs as an Ant task that reads srcDir/hibernate.cfg.xml and, for each mapping resource it lists,
 * writes a manager interface and an implementation from FreeMarker templates. It then writes a
 * Spring service context. execute first creates the service and impl directories. For each mapping
 * it works out the bean name, package and id type, appends the resource path to hibList and a bean
 * declaration to springList, and calls genManagerCode. After the loop, genApplication renders both
 * lists into WEB-INF/applicationContext-service.xml under webDir.
 */
package ant;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.hibernate.util.DTDEntityResolver;

public class SpringAntGen extends Task{

	private static final Logger logger = Logger.getLogger(SpringAntGen.class);
	String tmpSpringPath = "com/ancs/core/service";
	String webDir = "WebContent";
	String srcDir = "src";
	public void setSrcDir(String srcDir) {
		this.srcDir = srcDir;
	}

	public void setTmpSpringPath(String tmpSpringPath) {
		this.tmpSpringPath = tmpSpringPath;
	}

	public void setWebDir(String webDir) {
		this.webDir = webDir;
	}

	Configuration cfg = new Configuration();
	List<String> hibList = new ArrayList<String>();
	List<String> springList = new ArrayList<String>();

	public String getPath()
	{
		return getClass().getResource("").getPath();
	}
	/**
	 * Writes I<Bean>Manager.java into servicePath and <Bean>Manager.java into implPath, both
	 * rendered from the same model map; both directories must already exist, which execute
	 * ensures.
	 */
	public void genManagerCode(String packageName,String beanName,String servicePath,String implPath, String prikey)
	{
		try{
			cfg.setClassForTemplateLoading(this.getClass(), "/");
			Template imanagerTemp=cfg.getTemplate("/ftl/IObjectManager.java.ftl");
			Template managerTemp=cfg.getTemplate("/ftl/ObjectManager.java.ftl");

			File fi = new File(servicePath+"/I"+beanName+"Manager.java");
			File fm = new File(implPath+"/"+beanName+"Manager.java");
			if(!fi.exists())
				fi.createNewFile();
			if(!fm.exists())
				fm.createNewFile();

			Map<String,String> map = new HashMap<String, String>();
			// The service path becomes a dotted package, for example a/b/service becomes
			// a.b.service.
			map.put("hss_service_package",tmpSpringPath.replaceAll("/", "."));

			String lowerBeanName=beanName.substring(0,1).toLowerCase()+beanName.substring(1);
			map.put("lowerDeclarationName",lowerBeanName);
			map.put("declarationName",beanName);
			map.put("PackageName", packageName);
			// A type of "string" in any case maps to String, and every other type, such as "long",
			// maps to Integer. A missing type attribute throws here, after both files were
			// created, so they stay empty and the task fails.
			if(prikey=="string" || prikey.equalsIgnoreCase("string"))
				map.put("priType","String");
			else
				map.put("priType","Integer");

			// The interface is rendered first; if that fails, the implementation file created
			// above stays empty and the exception becomes a BuildException.
			Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fi)));
			try{
				imanagerTemp.process(map, out);
			} finally {
				out.close();
			}
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fm)));
			try{
				managerTemp.process(map, out);
			} finally {
				out.close();
			}
		}
		catch (Exception ex)
		{
			throw new BuildException(ex.getMessage(), ex);
		}
	}
	/**
	 * The parameters shadow the fields of the same names, and execute passes those fields in; an
	 * existing context file is overwritten.
	 */
	public void genApplication(List<String> hibList, List<String> springList)
	{
		cfg.setClassForTemplateLoading(this.getClass(), "/");
		try{
			Template appTemp=cfg.getTemplate("/ftl/applicationContext-service.xml.ftl");

			File springFileDir = new File(webDir+"/WEB-INF");
			if(!springFileDir.exists())
				springFileDir.mkdirs();
			File springFile = new File(webDir+"/WEB-INF/applicationContext-service.xml");
			if(!springFile.exists())
				springFile.createNewFile();
			Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(springFile)));
			try{
				Map map = new HashMap();
				// hibList holds raw resource paths, while sList holds finished bean XML strings.
				map.put("hibList", hibList);
				map.put("hss_service_package", tmpSpringPath.replaceAll("/", "."));
				map.put("sList", springList);
				appTemp.process(map, out);
			} finally {
				out.close();
			}
		}
		catch (Exception ex)
		{
			throw new BuildException(ex.getMessage(), ex);
		}
	}
	public void execute() {
		// With default values this is src/ plus tmpSpringPath, and its impl subfolder, which is
		// where genManagerCode writes.
		String servicePath = srcDir+"/"+tmpSpringPath;
		String implPath = servicePath+"/impl";
		
		File serviceFile = new File(servicePath);
		File implFile = new File(implPath);
		if(!serviceFile.exists())
			serviceFile.mkdirs();
		if(!implFile.exists())
			implFile.mkdirs();		
		File f = new File(srcDir+"/hibernate.cfg.xml");
		try{
			SAXReader reader = new SAXReader();
			reader.setEntityResolver(new DTDEntityResolver());
			Document document = reader.read(f);
			List<Element> list = document.selectNodes("/hibernate-configuration/session-factory/mapping");
			SAXReader hibReader = new SAXReader();
			hibReader.setEntityResolver(new DTDEntityResolver());
			Document hibDoc = null;
			for(Element ele:list)
			{
				String hibcfg = ele.attributeValue("resource");
				hibList.add(hibcfg);
				hibDoc = hibReader.read(srcDir+"/"+hibcfg);
				// Only the first class and its id element are read; a class without an id leaves
				// priEle null and fails the task.
				Element  priEle = (Element) hibDoc.selectSingleNode("/hibernate-mapping/class/id");
				String prikey = priEle.attributeValue("type");
				System.out.println(prikey);
				
				Element sprEle = (Element) hibDoc.selectSingleNode("/hibernate-mapping/class");
				String sprkey = sprEle.attributeValue("name");
				String beanName = "";
				if(sprkey.indexOf(".")!=-1)
					beanName =  sprkey.substring(sprkey.lastIndexOf(".")+1, sprkey.length());
				else
					beanName = sprkey;
				String lowerBeanName = beanName.substring(0,1).toLowerCase()+beanName.substring(1);
				// For bean User and service path a/b/service this gives <bean id="userManager"
				// class="a.b.service.impl.UserManager" autowire="byName"></bean>, naming the
				// implementation class that genManagerCode writes to implPath.
				String springBean = "<bean id=\""+lowerBeanName+"Manager\" class=\"" +
						tmpSpringPath.replaceAll("/", ".")+".impl."+beanName+"Manager" +
						"\" autowire=\"byName\"></bean>";
				springList.add(springBean); 

				// A resource x/y/User.hbm.xml gives the package x.y; a resource with no slash
				// makes substring throw.
				String packageName = hibcfg.substring(0, hibcfg.lastIndexOf("/"));
				packageName = packageName.replaceAll("/", ".");
				System.out.println(packageName);
				//生成manager的interface和实现类
				genManagerCode(packageName,beanName,servicePath, implPath, prikey);
			}  
			// Runs once, after every mapping has added its entries to both lists.
			genApplication(hibList,springList);
		}
		catch(Exception ex)
		{
			throw new BuildException(ex.getMessage(), ex);
		}
	}

	public static void main(String[] args) {
		SpringAntGen sa = new SpringAntGen();
		sa.execute();
	}
}
