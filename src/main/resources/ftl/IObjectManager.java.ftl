package ${hss_service_package};

import java.util.List;

import ${PackageName}.${declarationName};

public interface I${declarationName}Manager {

	${declarationName} get${declarationName}(${priType} id);

	List<${declarationName}> get${declarationName}List();

	void save${declarationName}(${declarationName} ${lowerDeclarationName});

	void remove${declarationName}(${declarationName} ${lowerDeclarationName});
}
