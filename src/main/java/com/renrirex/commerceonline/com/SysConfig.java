/*
 * Picks configuration values according to the "project" property. "official" reads the base key
 * and "test" reads the key ending in "test"; any other value leaves the name unset on the returned
 * model. The property must exist, because every method calls equals on project.
 */
package com.renrirex.commerceonline.com;

import com.renrirex.commerceonline.model.sysConfigModel;
import com.renrirex.commerceonline.model.sysMethodModel;

public class SysConfig {
	/**
	 * Read once when a SysConfig is created, so a later change to the properties is not seen by
	 * this instance.
	 */
	public String project=Utils.getNetConfigProperties().getProperty("project");

	
	public sysConfigModel setSysconfig(){
		sysConfigModel scM=new sysConfigModel();
		if(project.equals("official")){
				scM.setProjectName(Utils.getNetConfigProperties().getProperty("projectName"));
		 }
		if(project.equals("test")){
			scM.setProjectName(Utils.getNetConfigProperties().getProperty("projectNametest"));
	 }
		return scM;
	}
public sysConfigModel setSysconfigs(){
		
		sysConfigModel scM=new sysConfigModel();
		if(project.equals("official")){
				scM.setProjectName(Utils.getNetConfigProperties().getProperty("IECprojectName"));
	    }
		if(project.equals("test")){
			scM.setProjectName(Utils.getNetConfigProperties().getProperty("IECprojectNametest"));
	    }
		return scM;
	}

public sysConfigModel setSysconfigbs(){
	
	sysConfigModel scM=new sysConfigModel();
	 if(project.equals("official")){
			scM.setProjectName(Utils.getNetConfigProperties().getProperty("BAOprojectName"));
    }
	 if(project.equals("test")){
		scM.setProjectName(Utils.getNetConfigProperties().getProperty("BAOprojectNametest"));
   }
	return scM;
}

public sysMethodModel setMethod(){
	
	sysMethodModel sMM=new sysMethodModel();
	if(project.equals("official")){
			sMM.setMethodName(Utils.getNetConfigProperties().getProperty("LogMethod"));
    }
	if(project.equals("test")){
		sMM.setMethodName(Utils.getNetConfigProperties().getProperty("LogMethodtest"));
   }
	return sMM;
}

/**
 * Unlike the other methods, the app codes are fixed literals and not property lookups.
 */
public sysConfigModel setAppCode(){
	
	sysConfigModel scM=new sysConfigModel();
	 if(project.equals("official")){
			scM.setProjectName("bspnocluster");
  }
	 if(project.equals("test")){
		scM.setProjectName("bsptest1");
 }
	return scM;
}

}
