package ${hss_service_package}.impl;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import ${PackageName}.${declarationName};
import ${hss_service_package}.I${declarationName}Manager;

public class ${declarationName}Manager extends HibernateDaoSupport implements I${declarationName}Manager {

	public ${declarationName} get${declarationName}(${priType} id) {
		return getHibernateTemplate().get(${declarationName}.class, id);
	}

	public List<${declarationName}> get${declarationName}List() {
		return getHibernateTemplate().loadAll(${declarationName}.class);
	}

	public void save${declarationName}(${declarationName} ${lowerDeclarationName}) {
		getHibernateTemplate().saveOrUpdate(${lowerDeclarationName});
	}

	public void remove${declarationName}(${declarationName} ${lowerDeclarationName}) {
		getHibernateTemplate().delete(${lowerDeclarationName});
	}
}
