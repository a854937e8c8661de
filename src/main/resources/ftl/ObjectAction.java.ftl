package ${actionPackage};

import java.util.List;

import com.opensymphony.xwork2.ActionSupport;

import ${package}.${beanName};
import ${springPackage}.I${beanName}Manager;

public class ${beanName}Action extends ActionSupport {

	private I${beanName}Manager ${lowbeanName}Manager;
	private ${beanName} ${lowbeanName};
	private List<${beanName}> ${lowbeanName}List;

	public String list() {
		${lowbeanName}List = ${lowbeanName}Manager.get${beanName}List();
		return SUCCESS;
	}

	public String save() {
		${lowbeanName}Manager.save${beanName}(${lowbeanName});
		return "list";
	}

	public String remove() {
		${lowbeanName}Manager.remove${beanName}(${lowbeanName});
		return "list";
	}

	public void set${beanName}Manager(I${beanName}Manager ${lowbeanName}Manager) {
		this.${lowbeanName}Manager = ${lowbeanName}Manager;
	}

	public ${beanName} get${beanName}() {
		return ${lowbeanName};
	}

	public void set${beanName}(${beanName} ${lowbeanName}) {
		this.${lowbeanName} = ${lowbeanName};
	}

	public List<${beanName}> get${beanName}List() {
		return ${lowbeanName}List;
	}
}
