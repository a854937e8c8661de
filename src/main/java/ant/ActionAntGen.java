/*
 * Runs as an Ant task that reads srcDir/hibernate.cfg.xml and, for each mapping resource it lists,
 * writes an Action source file from a FreeMarker template. For each mapping, execute works out a
 * bean name and a package, calls genStrutsCode, and records the bean name in strutsList.
 * genStrutsConfig then renders that list into one strutsGen.xml, so it must run after the loop.
 * The lists are instance fields, so repeated execute calls on one object keep appending to them.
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

public class ActionAntGen extends Task{

	private static final Logger logger = Logger.getLogger(ActionAntGen.class);
	String tmpSpringPath = "com/ancs/core/service";
	String webDir = "WebContent";
	String srcDir = "src";
	String actionDri = "com/ancs/demo/webapp/action";
	
	public void setSrcDir(String srcDir) {
		this.srcDir = srcDir;
	}

	public void setWebDir(String webDir) {
		this.webDir = webDir;
	}
	

	public void setActionDri(String actionDri) {
		this.actionDri = actionDri;
	}

	Configuration cfg = new Configuration();
	List<String> hibList = new ArrayList<String>();
	List<String> springList = new ArrayList<String>();
	List<String> strutsList = new ArrayList<String>();

	public String getPath()
	{
		return getClass().getResource("").getPath();
	}
	public void genStrutsConfig()
	{
		// Templates resolve against the classpath root, so the ftl folder must sit at the top of
		// the classpath.
		cfg.setClassForTemplateLoading(this.getClass(), "/");
		try{
			Template strutsTemp=cfg.getTemplate("/ftl/struts.xml.ftl");
			File strutsFile = new File(srcDir+"/strutsGen.xml");
			if(!strutsFile.exists())
				strutsFile.createNewFile();
			// FileOutputStream truncates any earlier content, and this writer uses the platform
			// default encoding.
			Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(strutsFile)));
			try{
				List actionList = new ArrayList();
				for(String beanName:strutsList)
				{
					Map map = new HashMap();
					// Slashes become dots, so an actionDri of a/b/action yields the package
					// a.b.action.
					map.put("packageName", actionDri.replaceAll("/", "."));
					map.put("actionName", beanName);
					actionList.add(map);
				}
				Map m = new HashMap();
				m.put("actionList", actionList);
				strutsTemp.process(m, out);
			} finally {
				out.close();
			}
		}
		catch (Exception ex)
		{
			throw new BuildException(ex.getMessage(), ex);
		}
	}
	
	public void genStrutsCode(String packageName, String beanName)
	{
		cfg.setClassForTemplateLoading(this.getClass(), "/");
		try{
			Template strutsTemp=cfg.getTemplate("/ftl/ObjectAction.java.ftl");
			// For bean User this is srcDir/actionDri/UserAction.java; the directory must already
			// exist, which execute ensures before calling here.
			File strutsFile = new File(srcDir+"/"+actionDri+"/"+beanName+"Action.java");
			System.out.println(strutsFile.getName());
			if(!strutsFile.exists())
				strutsFile.createNewFile();
			Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(strutsFile)));
			try{
				// Lower-cases only the first letter, so UserInfo becomes userInfo; an empty bean
				// name makes substring throw.
				String lowbeanName =beanName.substring(0,1).toLowerCase()+beanName.substring(1);
				Map map = new HashMap();
				map.put("beanName", beanName);
				map.put("lowbeanName", lowbeanName);
				map.put("package", packageName);
				map.put("actionPackage", actionDri.replaceAll("/", "."));
				map.put("springPackage", tmpSpringPath.replaceAll("/", "."));

				strutsTemp.process(map, out);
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
		// Created before the loop so that genStrutsCode can write into it.
		File actionFile = new File(srcDir+"/"+actionDri);
		if(!actionFile.exists())
			actionFile.mkdirs();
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
				Element  priEle = (Element) hibDoc.selectSingleNode("/hibernate-mapping/class/id");
				String prikey = priEle.attributeValue("type");
				System.out.println(prikey);
				
				Element sprEle = (Element) hibDoc.selectSingleNode("/hibernate-mapping/class");
				String sprkey = sprEle.attributeValue("name");
				String beanName = "";
				// A class name of x.y.User gives User; a name without dots is used whole.
				if(sprkey.indexOf(".")!=-1)
					beanName =  sprkey.substring(sprkey.lastIndexOf(".")+1, sprkey.length());
				else
					beanName = sprkey;
				
				// A resource x/y/User.hbm.xml gives the package x.y; a resource with no slash
				// makes lastIndexOf return -1, so substring throws and the task fails.
				String packageName = hibcfg.substring(0, hibcfg.lastIndexOf("/"));
				packageName = packageName.replaceAll("/", ".");
				System.out.println(packageName);
				//生成Action类代码
				genStrutsCode(packageName, beanName);
				strutsList.add(beanName);
			}  
			// Runs once, after all mappings, and writes every collected action into one file.
			genStrutsConfig();
		}
		catch(Exception ex)
		{
			throw new BuildException(ex.getMessage(), ex);
		}
	}

	/**
	 * Runs outside Ant with the default field values, so the relative paths resolve against the
	 * working directory.
	 */
	public static void main(String[] args) {
		ActionAntGen sa = new ActionAntGen();
		sa.execute();
	}

	public void setTmpSpringPath(String tmpSpringPath) {
		this.tmpSpringPath = tmpSpringPath;
	}
}
