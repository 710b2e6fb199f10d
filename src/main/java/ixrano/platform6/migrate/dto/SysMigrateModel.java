/*
 * Names one migration model, the unit that groups SQL detail rows. The REST layer saves and
 * deletes a model together with its SysMigrateModelDetail list, and it looks up the models of a
 * task by task id. Fields map to sys_migrate_model columns through FieldRemark, and id and name
 * are the logged fields. The log getters use the inherited values when they are set, and otherwise
 * the table label and module_operate.
 */
package ixrano.platform6.migrate.dto;

import ixrano.platform6.core.annotation.log.FieldRemark;
import ixrano.platform6.core.annotation.log.LogField;
import ixrano.platform6.core.annotation.log.PojoRemark;
import ixrano.platform6.core.domain.BeanDTO;
import ixrano.platform6.core.properties.PlatformConstant;

import javax.persistence.Id;

@PojoRemark(table="sys_migrate_model",object="SysMigrateModelDTO",name="SYS_MIGRATE_MODEL")
public class SysMigrateModel extends BeanDTO{
	
	private static final long serialVersionUID = 1L;
	@Id
	@LogField
    @FieldRemark(column="id",field="id",name="ID")
    private String id;
	@LogField
    @FieldRemark(column="name",field="name",name="名称")
    private String name;
    /**
     * Carries no column annotation, unlike the fields around it.
     */
    private String lastUpdateDateString;
    @FieldRemark(column="sys_application_id",field="sysApplicationId",name="SYS_APPLICATION_ID")
    private String sysApplicationId;
    @FieldRemark(column="org_identity",field="orgIdentity",name="ORG_IDENTITY")
    private String orgIdentity;
    
    public String getId(){
		return id;
	}
	public void setId(String id){
		this.id=id;
	}
    public String getName(){
		return name;
	}
	public void setName(String name){
		this.name=name;
	}
    public String getLastUpdateDateString(){
		return lastUpdateDateString;
	}
	public void setLastUpdateDateString(String lastUpdateDateString){
		this.lastUpdateDateString=lastUpdateDateString;
	}
    public String getSysApplicationId(){
		return sysApplicationId;
	}
	public void setSysApplicationId(String sysApplicationId){
		this.sysApplicationId=sysApplicationId;
	}
    public String getOrgIdentity(){
		return orgIdentity;
	}
	public void setOrgIdentity(String orgIdentity){
		this.orgIdentity=orgIdentity;
	}
	/**
	 * A null or empty inherited form name falls back to the table label, so the log always has a
	 * form name.
	 */
	@Override
	public String getLogFormName() {
		if(super.logFormName!=null&&!super.logFormName.equals("")){
				return super.logFormName;
		}else{
			return "SYS_MIGRATE_MODEL";
		}
	}
	@Override
	public String getLogTitle() {
		if(super.logTitle!=null&&!super.logTitle.equals("")){
			return super.logTitle;
	    }else{
			return "SYS_MIGRATE_MODEL";
	    }
	}
	@Override
	public PlatformConstant.LogType getLogType() {
		if(super.logType!=null&&!super.logType.equals("")){
			return super.logType;
		}else{
			return PlatformConstant.LogType.module_operate;
		}
	}
}
