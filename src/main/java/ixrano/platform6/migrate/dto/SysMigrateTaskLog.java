/*
 * Carries one record of the sys_migrate_task_log table named in @PojoRemark: one run of a
 * migration task, linked to that task through taskId. It records who ran it, the data date range,
 * the execution type, time and status, the result, and any exception and info text. Date fields go
 * to and from JSON through custom Jackson converters, a date pair for the data range and a
 * date-time pair for execDate. Unannotated helper fields such as execUserName and the Begin/End
 * dates declare no column and are only stored and returned. Setters do no checks, and the log
 * getters fall back to fixed defaults when the values inherited from BeanDTO are blank.
 */
package ixrano.platform6.migrate.dto;

import ixrano.platform6.core.annotation.log.FieldRemark;
import ixrano.platform6.core.annotation.log.LogField;
import ixrano.platform6.core.annotation.log.PojoRemark;
import ixrano.platform6.core.domain.BeanDTO;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.migrate.util.CustomDateSerializer;
import ixrano.platform6.migrate.util.CustomDateTimeSerializer;
import ixrano.platform6.migrate.util.CustomJsonDateDeserializer;
import ixrano.platform6.migrate.util.CustomJsonDateTimeDeserializer;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Date;

import javax.persistence.Id;

@PojoRemark(table="sys_migrate_task_log",object="SysMigrateTaskLogDTO",name="SYS_MIGRATE_TASK_LOG")
public class SysMigrateTaskLog extends BeanDTO{
	
	private static final long serialVersionUID = 1L;
	@Id
	@LogField
    @FieldRemark(column="id",field="id",name="ID")
    private String id;
    /**
     * taskId links the entry to its task by key only, and nothing in this class checks that the
     * task exists.
     */
    @FieldRemark(column="task_id",field="taskId",name="迁移任务表ID")
    private String taskId;
    /**
     * The result is a String, so the codes in its label are compared as text, and any other value
     * is accepted.
     */
    @FieldRemark(column="exec_result",field="execResult",name="迁移的执行结果 1:成功 2;失败")
    private String execResult;
    /**
     * execUser holds the key. execUserName below is a separate unmapped field that must be set on
     * its own.
     */
    @FieldRemark(column="exec_user",field="execUser",name="执行用户")
    private String execUser;
    private String execUserName;
    /**
     * dbId is stored independently of the linked task's own dbId, and nothing here copies or
     * compares the two.
     */
    @FieldRemark(column="db_id",field="dbId",name="数据库表ID")
    private String dbId;
    /**
     * The serializer and deserializer are set as a pair. Changing one without the other can stop a
     * value written to JSON from reading back the same way.
     */
    @FieldRemark(column="data_start_date",field="dataStartDate",name="数据开始时间")
    @JsonSerialize(using = CustomDateSerializer.class)
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    private Date dataStartDate;
    private Date dataStartDateBegin;
    private Date dataStartDateEnd;
    @FieldRemark(column="data_end_date",field="dataEndDate",name="数据结束时间")
    @JsonSerialize(using = CustomDateSerializer.class)
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    private Date dataEndDate;
    /**
     * Like the start-date pair above, these are independent of dataEndDate and are only stored and
     * returned.
     */
    private Date dataEndDateBegin;
    private Date dataEndDateEnd;
    /**
     * execType is a plain String, and this class enforces no allowed values for it.
     */
    @FieldRemark(column="exec_type",field="execType",name="操作类型")
    private String execType;
    /**
     * execDate uses the date-time converters, unlike the two data dates above, which use the date
     * converters.
     */
    @FieldRemark(column="exec_date",field="execDate",name="执行时间")
    @JsonSerialize(using = CustomDateTimeSerializer.class)
    @JsonDeserialize(using = CustomJsonDateTimeDeserializer.class)
    private Date execDate;
    /**
     * execDateBegin and execDateEnd have no column mapping, and setting execDate leaves them
     * untouched.
     */
    private Date execDateBegin;
    private Date execDateEnd;
    @FieldRemark(column="exec_status",field="execStatus",name="执行状态")
    private String execStatus;
    /**
     * The exception is kept as text in a String, not as a Throwable, so whatever is stored must
     * already be rendered to a message or trace.
     */
    @FieldRemark(column="exception",field="exception",name="异常")
    private String exception;
    @FieldRemark(column="info",field="info",name="结果信息")
    private String info;
    /**
     * The lastUpdate and creation Begin/End dates have no column mapping and are only stored and
     * returned.
     */
    private Date lastUpdateDateBegin;
    private Date lastUpdateDateEnd;
    private Date creationDateBegin;
    private Date creationDateEnd;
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
	public String getExecResult(){
		return execResult;
	}
	public void setExecResult(String execResult){
		this.execResult=execResult;
	}
	public String getExecUser(){
		return execUser;
	}
	public void setExecUser(String execUser){
		this.execUser=execUser;
	}
	public String getDbId(){
		return dbId;
	}
	public void setDbId(String dbId){
		this.dbId=dbId;
	}
	public Date getDataStartDate(){
		return dataStartDate;
	}
	public void setDataStartDate(Date dataStartDate){
		this.dataStartDate=dataStartDate;
	}
	public Date getDataStartDateBegin(){
		return dataStartDateBegin;
	}
	public void setDataStartDateBegin(Date dataStartDateBegin){
		this.dataStartDateBegin=dataStartDateBegin;
	}
	public Date getDataStartDateEnd(){
		return dataStartDateEnd;
	}
	public void setDataStartDateEnd(Date dataStartDateEnd){
		this.dataStartDateEnd=dataStartDateEnd;
	}
	public Date getDataEndDate(){
		return dataEndDate;
	}
	public void setDataEndDate(Date dataEndDate){
		this.dataEndDate=dataEndDate;
	}
	public Date getDataEndDateBegin(){
		return dataEndDateBegin;
	}
	public void setDataEndDateBegin(Date dataEndDateBegin){
		this.dataEndDateBegin=dataEndDateBegin;
	}
	public Date getDataEndDateEnd(){
		return dataEndDateEnd;
	}
	public void setDataEndDateEnd(Date dataEndDateEnd){
		this.dataEndDateEnd=dataEndDateEnd;
	}
	public String getExecType(){
		return execType;
	}
	public void setExecType(String execType){
		this.execType=execType;
	}
	public Date getExecDate(){
		return execDate;
	}
	public void setExecDate(Date execDate){
		this.execDate=execDate;
	}
	public Date getExecDateBegin(){
		return execDateBegin;
	}
	public void setExecDateBegin(Date execDateBegin){
		this.execDateBegin=execDateBegin;
	}
	public Date getExecDateEnd(){
		return execDateEnd;
	}
	public void setExecDateEnd(Date execDateEnd){
		this.execDateEnd=execDateEnd;
	}
	public String getExecStatus(){
		return execStatus;
	}
	public void setExecStatus(String execStatus){
		this.execStatus=execStatus;
	}
	public String getException(){
		return exception;
	}
	public void setException(String exception){
		this.exception=exception;
	}
	public String getInfo(){
		return info;
	}
	public void setInfo(String info){
		this.info=info;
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
	public String getExecUserName() {
		return execUserName;
	}
	public void setExecUserName(String execUserName) {
		this.execUserName = execUserName;
	}
	@Override
	public String getLogFormName() {
		// A null or empty inherited logFormName yields the constant. For example, a parent value
		// of "" returns "SYS_MIGRATE_TASK_LOG", while any non-empty value is returned unchanged.
		if(super.logFormName!=null&&!super.logFormName.equals("")){
				return super.logFormName;
		}else{
			return "SYS_MIGRATE_TASK_LOG";
		}
	}
	@Override
	public String getLogTitle() {
		if(super.logTitle!=null&&!super.logTitle.equals("")){
			return super.logTitle;
	    }else{
			return "SYS_MIGRATE_TASK_LOG";
	    }
	}
	@Override
	public PlatformConstant.LogType getLogType() {
		// A null inherited logType yields module_operate, and any set value is passed through.
		if(super.logType!=null&&!super.logType.equals("")){
			return super.logType;
		}else{
			return PlatformConstant.LogType.module_operate;
		}
	}
}
