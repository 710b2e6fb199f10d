/*
 * Carries one record of the sys_migrate_model_detail table named in @PojoRemark, tying a SQL
 * script and its sequence number to a model through modelId. Setters store values as given, with
 * no checks, trimming or conversion, so any validation has to happen before they are called. The
 * three log getters read fields inherited from BeanDTO and fall back to fixed defaults, so a value
 * set on the parent before logging takes precedence over those defaults.
 */
package ixrano.platform6.migrate.dto;

import ixrano.platform6.core.annotation.log.FieldRemark;
import ixrano.platform6.core.annotation.log.LogField;
import ixrano.platform6.core.annotation.log.PojoRemark;
import ixrano.platform6.core.domain.BeanDTO;
import ixrano.platform6.core.properties.PlatformConstant;

import java.util.Date;

import javax.persistence.Id;

@PojoRemark(table="sys_migrate_model_detail",object="SysMigrateModelDetailDTO",name="SYS_MIGRATE_MODEL_DETAIL")
public class SysMigrateModelDetail extends BeanDTO{
	
	private static final long serialVersionUID = 1L;
	@Id
	@LogField
    @FieldRemark(column="id",field="id",name="ID")
    private String id;
    @FieldRemark(column="model_id",field="modelId",name="模块表ID")
    private String modelId;
    /**
     * sqlNo is a boxed Long, so an unset value reads back as null rather than 0, and callers that
     * sort or compare by it must handle that.
     */
    @FieldRemark(column="sql_no",field="sqlNo",name="SQL No.")
    private Long sqlNo;
    @FieldRemark(column="sql_script",field="sqlScript",name="SQL语句")
    private String sqlScript;
    /**
     * The execution type is kept as a String, so the codes listed in its label are matched as
     * text, not numbers, and nothing here rejects other values.
     */
    @FieldRemark(column="sql_exec_type",field="sqlExecType",name="SQL执行类型 1:同步 2:迁移")
    private String sqlExecType;
    @FieldRemark(column="date_field",field="dateField",name="时间字段")
    private String dateField;
    private String lastUpdateDateString;
    private Date lastUpdateDateBegin;
    private Date lastUpdateDateEnd;
    private Date creationDateBegin;
    private Date creationDateEnd;
    @FieldRemark(column="sys_application_id",field="sysApplicationId",name="SYS_APPLICATION_ID")
    private String sysApplicationId;
    @FieldRemark(column="org_identity",field="orgIdentity",name="ORG_IDENTITY")
    private String orgIdentity;
    private String action;
    
    public String getId(){
		return id;
	}
	public void setId(String id){
		this.id=id;
	}
	public String getModelId(){
		return modelId;
	}
	public void setModelId(String modelId){
		this.modelId=modelId;
	}
	public Long getSqlNo(){
		return sqlNo;
	}
	public void setSqlNo(Long sqlNo){
		this.sqlNo=sqlNo;
	}
	public String getSqlScript(){
		return sqlScript;
	}
	public void setSqlScript(String sqlScript){
		this.sqlScript=sqlScript;
	}
	public String getSqlExecType(){
		return sqlExecType;
	}
	public void setSqlExecType(String sqlExecType){
		this.sqlExecType=sqlExecType;
	}
	public String getDateField(){
		return dateField;
	}
	public void setDateField(String dateField){
		this.dateField=dateField;
	}
	public Date getLastUpdateDateBegin(){
		return lastUpdateDateBegin;
	}
	public void setLastUpdateDateBegin(Date lastUpdateDateBegin){
		this.lastUpdateDateBegin=lastUpdateDateBegin;
	}
	public Date getLastUpdateDateEnd(){
		return lastUpdateDateEnd;
	}
	public void setLastUpdateDateEnd(Date lastUpdateDateEnd){
		this.lastUpdateDateEnd=lastUpdateDateEnd;
	}
	public Date getCreationDateBegin(){
		return creationDateBegin;
	}
	public void setCreationDateBegin(Date creationDateBegin){
		this.creationDateBegin=creationDateBegin;
	}
	public Date getCreationDateEnd(){
		return creationDateEnd;
	}
	public void setCreationDateEnd(Date creationDateEnd){
		this.creationDateEnd=creationDateEnd;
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
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getLastUpdateDateString() {
		return lastUpdateDateString;
	}
	public void setLastUpdateDateString(String lastUpdateDateString) {
		this.lastUpdateDateString = lastUpdateDateString;
	}
	@Override
	public String getLogFormName() {
		// A null or empty inherited logFormName falls back to the constant. For example, a parent
		// value of "" yields the fixed name below, while any non-empty value is returned
		// unchanged.
		if(super.logFormName!=null&&!super.logFormName.equals("")){
				return super.logFormName;
		}else{
			return "SYS_MIGRATE_MODEL_DETAL";
		}
	}
	@Override
	public String getLogTitle() {
		if(super.logTitle!=null&&!super.logTitle.equals("")){
			return super.logTitle;
	    }else{
			return "SYS_MIGRATE_MODEL_DETAL";
	    }
	}
	@Override
	public PlatformConstant.LogType getLogType() {
		// A null inherited logType falls back to module_operate, and a set one is returned
		// unchanged.
		if(super.logType!=null&&!super.logType.equals("")){
			return super.logType;
		}else{
			return PlatformConstant.LogType.module_operate;
		}
	}
}
