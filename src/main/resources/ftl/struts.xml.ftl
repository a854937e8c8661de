<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE struts PUBLIC
	"-//Apache Software Foundation//DTD Struts Configuration 2.3//EN"
	"http://struts.apache.org/dtds/struts-2.3.dtd">
<struts>
	<package name="strutsGen" namespace="/" extends="struts-default">
<#list actionList as action>
<#assign name = action.actionName?uncap_first>
		<action name="${name}_*" class="${action.packageName}.${action.actionName}Action" method="{1}">
			<result>/${name}List.jsp</result>
			<result name="input">/${name}List.jsp</result>
			<result name="list" type="redirectAction">${name}_list</result>
		</action>
</#list>
	</package>
</struts>
