/*
 * Links one migration task to one migration model through taskId and modelId. A task is saved and
 * updated together with a list of these links, so it may run several models; the migration test
 * sends each link with only modelId set. Only id is marked @LogField. The log getters fall back to
 * the table label and module_operate when the inherited values are unset.
 */
package ixrano.platform6.migrate.dto;

import ixrano.platform6.core.annotation.log.FieldRemark;
import ixrano.platform6.core.annotation.log.LogField;
import ixrano.platform6.core.annotation.log.PojoRemark;
import ixrano.platform6.core.domain.BeanDTO;
import ixrano.platform6.core.properties.PlatformConstant;

import javax.persistence.Id;

@PojoRemark(table="sys_migrate_model_task",object="SysMigrateModelTaskDTO",name="SYS_MIGRATE_MODEL_TASK")
public class SysMigrateModelTask extends BeanDTO{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Key of the link row itself, distinct from the two ids it joins.
	 */
	@Id
	@LogField
    @FieldRemark(column="id",field="id",name="ID")
    private String id;
    @FieldRemark(column="task_id",field="taskId",name="迁移任务表ID")
    private String taskId;
    /**
     * Refers to a SysMigrateModel id.
     */
    @FieldRemark(column="model_id",field="modelId",name="迁移模型表ID")
    private String modelId;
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
    public String getTaskId(){
		return taskId;
	}
	public void setTaskId(String taskId){
		this.taskId=taskId;
	}
    public String getModelId(){
		return modelId;
	}
	public void setModelId(String modelId){
		this.modelId=modelId;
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
	 * An empty or null inherited form name yields the table label.
	 */
	@Override
	public String getLogFormName() {
		if(super.logFormName!=null&&!super.logFormName.equals("")){
				return super.logFormName;
		}else{
			return "SYS_MIGRATE_MODEL_TASK";
		}
	}
	@Override
	public String getLogTitle() {
		if(super.logTitle!=null&&!super.logTitle.equals("")){
			return super.logTitle;
	    }else{
			return "SYS_MIGRATE_MODEL_TASK";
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
