/*
 * Holds one database connection setting for the migration feature: where a database is (type,
 * host, port, name), how to log in, and whether it serves as the source or the target of a run.
 * PojoRemark and FieldRemark tie the class and each annotated field to the sys_migrate_db table
 * and its columns, and @Id marks id as the key. The three log getters fall back to fixed labels
 * when the inherited log values are unset, so operation logs of this type always carry a form
 * name, a title and a log type.
 */
package ixrano.platform6.migrate.dto;

import ixrano.platform6.core.annotation.log.FieldRemark;
import ixrano.platform6.core.annotation.log.LogField;
import ixrano.platform6.core.annotation.log.PojoRemark;
import ixrano.platform6.core.domain.BeanDTO;
import ixrano.platform6.core.properties.PlatformConstant;

import javax.persistence.Id;

@PojoRemark(table="sys_migrate_db",object="SysMigrateDbDTO",name="SYS_MIGRATE_DB")
public class SysMigrateDb extends BeanDTO{
	
	private static final long serialVersionUID = 1L;
	@Id
	@LogField
    @FieldRemark(column="id",field="id",name="ID")
    private String id;
	@LogField
    @FieldRemark(column="db_name",field="dbName",name="数据库名称")
    private String dbName;
    @FieldRemark(column="db_type",field="dbType",name="数据库类型")
    private String dbType;
    @FieldRemark(column="db_ip",field="dbIp",name="数据库IP")
    private String dbIp;
    /**
     * Kept as text; the migration test fills it from the port of the JDBC URL.
     */
    @FieldRemark(column="db_port",field="dbPort",name="数据库端口")
    private String dbPort;
    @FieldRemark(column="db_user",field="dbUser",name="数据库用户")
    private String dbUser;
    @FieldRemark(column="db_pass",field="dbPass",name="数据库密码")
    private String dbPass;
	/**
	 * Holds a DataBaseUsageType value, "0" for source and "1" for target; the migration test finds
	 * the source settings by searching on this field alone.
	 */
	@LogField
    @FieldRemark(column="db_usage",field="dbUsage",name="数据库用途 0:源数据库 1:目标数据库")
    private String dbUsage;
    /**
     * Has no FieldRemark, unlike the other fields that name a column.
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
    public String getDbName(){
		return dbName;
	}
	public void setDbName(String dbName){
		this.dbName=dbName;
	}
    public String getDbType(){
		return dbType;
	}
	public void setDbType(String dbType){
		this.dbType=dbType;
	}
    public String getDbIp(){
		return dbIp;
	}
	public void setDbIp(String dbIp){
		this.dbIp=dbIp;
	}
    public String getDbPort(){
		return dbPort;
	}
	public void setDbPort(String dbPort){
		this.dbPort=dbPort;
	}
    public String getDbUser(){
		return dbUser;
	}
	public void setDbUser(String dbUser){
		this.dbUser=dbUser;
	}
    public String getDbPass(){
		return dbPass;
	}
	public void setDbPass(String dbPass){
		this.dbPass=dbPass;
	}
    public String getDbUsage(){
		return dbUsage;
	}
	public void setDbUsage(String dbUsage){
		this.dbUsage=dbUsage;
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
	 * Returns the inherited form name unless it is null or empty, in which case the table label is
	 * used.
	 */
	@Override
	public String getLogFormName() {
		if(super.logFormName!=null&&!super.logFormName.equals("")){
				return super.logFormName;
		}else{
			return "SYS_MIGRATE_DB";
		}
	}
	@Override
	public String getLogTitle() {
		if(super.logTitle!=null&&!super.logTitle.equals("")){
			return super.logTitle;
	    }else{
			return "SYS_MIGRATE_DB";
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
