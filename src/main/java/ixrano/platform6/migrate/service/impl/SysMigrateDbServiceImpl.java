/*
 * Implements the database-record service on top of SysMigrateDbDao. Most methods make a single DAO
 * call, log any failure and rethrow it as DaoException. Writes fill system fields with PojoUtil
 * and record audit entries with SysLogUtil. Updates load the stored row through findById and stamp
 * update fields on the incoming record. They then merge that record onto the stored copy and write
 * the stored copy. The array delete asks SysMigrateTaskService for referencing tasks, and
 * testDbConnect opens and closes a target connection through JdbcUtil.
 */
package ixrano.platform6.migrate.service.impl;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.PojoUtil;
import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.core.mybatis.pagehelper.PageHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.migrate.dao.SysMigrateDbDao;
import ixrano.platform6.migrate.dto.SysMigrateDb;
import ixrano.platform6.migrate.dto.SysMigrateTask;
import ixrano.platform6.migrate.service.SysMigrateDbService;
import ixrano.platform6.migrate.service.SysMigrateTaskService;
import ixrano.platform6.migrate.util.JdbcUtil;
import ixrano.platform6.modules.system.syslog.service.SysLogUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 数据库配置信息表
 */
@Service
public class SysMigrateDbServiceImpl  implements SysMigrateDbService, Serializable {

    private static final Logger LOGGER = LoggerFactory.getLogger(SysMigrateDbServiceImpl.class);


    private static final long serialVersionUID = 1L;

    @Autowired
    private SysMigrateDbDao sysMigrateDbDao;
    /**
     * Used only by deleteSysMigrateDb, to find tasks that point at a database record.
     */
    @Autowired
    private SysMigrateTaskService sysMigrateTaskService;

    @Override
    public QueryRespBean<SysMigrateDb> searchSysMigrateDbByPage(QueryReqBean<SysMigrateDb> queryReqBean, String orgIdentity, String orderBy) throws Exception{
        try {
            // Called right before the DAO query so the page parameters are in place when it runs;
            // the DAO then returns a Page that becomes the response result.
            PageHelper.startPage(queryReqBean.getPageParameter());
            SysMigrateDb searchParams = queryReqBean.getSearchParams();
            Page<SysMigrateDb> page = sysMigrateDbDao.searchSysMigrateDbByPage(searchParams, orgIdentity, orderBy);
            QueryRespBean<SysMigrateDb> queryRespBean = new QueryRespBean<>();
            queryRespBean.setResult(page);

            return queryRespBean;
        }catch(Exception e){
            LOGGER.error("searchSysMigrateDbByPage出错：", e);
            // Every failure, including a null request bean, leaves as DaoException carrying the
            // original message and cause.
            throw new DaoException(e.getMessage(), e);
        }
    }

    @Override
    public QueryRespBean<SysMigrateDb> searchSysMigrateDbByPageOr(QueryReqBean<SysMigrateDb> queryReqBean, String orgIdentity, String orderBy) throws Exception{
        try {
            PageHelper.startPage(queryReqBean.getPageParameter());
            SysMigrateDb searchParams = queryReqBean.getSearchParams();
            Page<SysMigrateDb> page = sysMigrateDbDao.searchSysMigrateDbByPageOr(searchParams, orgIdentity, orderBy);
            QueryRespBean<SysMigrateDb> queryRespBean = new QueryRespBean<>();
            queryRespBean.setResult(page);

            return queryRespBean;
        }catch(Exception e){
            LOGGER.error("searchSysMigrateDbByPage出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }
    @Override
    public List<SysMigrateDb> searchSysMigrateDb(QueryReqBean<SysMigrateDb> queryReqBean) throws Exception{
        try {
            SysMigrateDb searchParams = queryReqBean.getSearchParams();
            List<SysMigrateDb> dataList = sysMigrateDbDao.searchSysMigrateDb(searchParams);
            return dataList;
        }catch(Exception e){
            LOGGER.error("searchSysMigrateDb出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    @Override
    public List<SysMigrateDb> searchSysMigrateDb(SysMigrateDb db) throws Exception{
        try {
            // Sends the entity straight to the same DAO query that the request-bean overload uses.
            List<SysMigrateDb> dataList = sysMigrateDbDao.searchSysMigrateDb(db);
            return dataList;
        }catch(Exception e){
            LOGGER.error("searchSysMigrateDb出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    @Override
    public List<SysMigrateDb> searchSysMigrateDbIgnoreUpperLowerCase(SysMigrateDb db) throws Exception{
        try {
            List<SysMigrateDb> dataList = sysMigrateDbDao.searchSysMigrateDbIgnoreUpperLowerCase(db);
            return dataList;
        }catch(Exception e){
            LOGGER.error("searchSysMigrateDb出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    @Override
    public SysMigrateDb querySysMigrateDbByPrimaryKey(String id) throws Exception{
        try {
            // A missing row leaves dto null and the next line throws, which the catch turns into
            // DaoException instead of returning null.
            SysMigrateDb dto = sysMigrateDbDao.findSysMigrateDbById(id);
            // The formatted timestamp serves as the version token that updateSysMigrateDbSensitive
            // compares with the caller's copy; a new formatter is made per call because
            // SimpleDateFormat is not thread-safe.
            SimpleDateFormat lastUpdateDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dto.setLastUpdateDateString(lastUpdateDateTimeFormat.format(dto.getLastUpdateDate()));
            SysLogUtil.log4Query(dto);
            return dto;
        }catch(Exception e){
            LOGGER.error("querySysMigrateDbByPrimaryKey出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    @Override
    public String insertSysMigrateDb(SysMigrateDb dto) throws Exception{
        try {
            // The id is set before setSysProperties and the insert, so the same value is stored,
            // logged and returned.
            String id = ComUtil.getId();
            dto.setId(id);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            sysMigrateDbDao.insertSysMigrateDb(dto);
            SysLogUtil.log4Insert(dto);
            return id;
        }catch(Exception e){
            LOGGER.error("insertSysMigrateDb出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    @Override
    public int insertSysMigrateDbList(List<SysMigrateDb> dtoList) throws Exception{
        // Ids and system fields are assigned outside the try, so only the batch DAO insert is
        // wrapped in DaoException; an empty input reaches the DAO as an empty list.
        List<SysMigrateDb> insertList=new ArrayList<>();
        for (SysMigrateDb dto : dtoList) {
            String id = ComUtil.getId();
            dto.setId(id);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            insertList.add(dto);
        }
        try {
            return sysMigrateDbDao.insertSysMigrateDbList(insertList);
        }catch(Exception e){
            LOGGER.error("insertSysMigrateDbList出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    @Override
    public int updateSysMigrateDb(SysMigrateDb dto) throws Exception{
        // There is no try here, so a failed lookup arrives as the DaoException from findById; the
        // audit entry is built before system fields change.
        SysMigrateDb old =this.findById(dto.getId());
        SysLogUtil.log4Update(dto,old);
        PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
        PojoUtil.copyProperties(old, dto,true);
        // The merged stored record, not dto, is what gets written.
        int ret=sysMigrateDbDao.updateSysMigrateDbAll(old);
        // Zero rows updated is treated as stale data.
        if(ret==0)
        {
            throw new DaoException("数据失效，请重新更新");
        }

        return ret;
    }

    @Override
    public int updateSysMigrateDbSensitive(SysMigrateDb dto) throws Exception{
        try {
            SysMigrateDb old =this.findById(dto.getId());
            // A mismatch, including a null string from the caller, returns -1 without writing or
            // logging; the stored side is never null because findById always fills it.
            if(!old.getLastUpdateDateString().equals(dto.getLastUpdateDateString())){
                return -1;
            }
            SysLogUtil.log4Update(dto,old);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
            PojoUtil.copyProperties(old, dto,true);
            int count = sysMigrateDbDao.updateSysMigrateDbSensitive(old);
            if(count == 0){
                // The surrounding catch rewraps this, so the caller gets a DaoException whose
                // cause is this one.
                throw new DaoException("数据失效，请重新更新");
            }
            return count;
        }catch(Exception e){
            LOGGER.error("updateSysMigrateDbSensitive出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    @Override
    public int updateSysMigrateDbList(List<SysMigrateDb> dtoList) throws Exception{
        try {
            // Passes the list unchanged; no ids, system fields or audit entries are set on this
            // path.
            return sysMigrateDbDao.updateSysMigrateDbList(dtoList);
        }
        catch(Exception e){
            LOGGER.error("updateSysMigrateDbList出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    @Override
    public int deleteSysMigrateDbById(String id) throws Exception{
        // A null or empty id fails with a plain Exception before any lookup.
        if (StringUtils.isEmpty(id)){
            throw new Exception("删除失败！传入的参数主键为null");
        }else{
            try {
                // The row is loaded first for the audit entry, so a missing id fails in findById
                // and nothing is deleted.
                SysLogUtil.log4Delete(this.findById(id));
                return sysMigrateDbDao.deleteSysMigrateDbById(id);
            }catch(Exception e){
                LOGGER.error("deleteSysMigrateDbById出错：", e);
                throw new DaoException(e.getMessage(), e);
            }
        }
    }

    @Override
    public int deleteSysMigrateDbByIds(String[] ids) throws Exception{
        int result = 0;
        // Deletes one id at a time and sums the row counts, for example ids {a, b} deleting one
        // row each gives 2; unlike deleteSysMigrateDb, this method is not marked @Transactional.
        for (String id : ids) {
            result += this.deleteSysMigrateDbById(id);
        }

        return result;
    }

    @Override
    @Transactional
    public Integer deleteSysMigrateDb(String[] ids) throws Exception{
        // For ids {a, b} where only b has a task, a is deleted, then b's lookup finds a task, the
        // transaction is marked rollback-only so a's delete is undone, and 1 is returned.
        for (String id : ids) {
            SysMigrateTask task = new SysMigrateTask();
            task.setDbId(id);
            List<SysMigrateTask> taskList = sysMigrateTaskService.searchSysMigrateTask(task);
            if (taskList==null || taskList.size()==0){
                this.deleteSysMigrateDbById(id);
            }else{
                //有任务引用时不删除，已删除的一并回滚
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return  1;
            }
        }
        // An empty array also returns 0.
        return  0;
    }

    @Override
    public int deleteSysMigrateDbList(List<String> idlist) throws Exception{
        try {
            return sysMigrateDbDao.deleteSysMigrateDbList(idlist);

        }catch(Exception e){
            LOGGER.error("deleteSysMigrateDbList出错：", e);
            // Unlike the other methods, the original exception is rethrown unwrapped.
            throw e;
        }
    }

    /**
     * Loads the row with the same formatting as querySysMigrateDbByPrimaryKey but writes no query
     * audit entry; the update and delete paths rely on it to get the version string.
     */
    private SysMigrateDb findById(String id)throws Exception
    {
        try {
            SysMigrateDb dto = sysMigrateDbDao.findSysMigrateDbById(id);
            SimpleDateFormat lastUpdateDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dto.setLastUpdateDateString(lastUpdateDateTimeFormat.format(dto.getLastUpdateDate()));
            return dto;
        }catch(Exception e){
            LOGGER.error("findById出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    @Override
    public boolean testDbConnect(SysMigrateDb db) throws Exception{
        Connection conn = null;
        // Any exception from driver setup or connecting yields false instead of propagating.
        try {
            //初始化目标地数据库（驱动等）
            JdbcUtil.inittargetDatabase(db.getDbType());
            //获取目标地数据库链接
            conn =JdbcUtil.getTargetConnection(db.getDbIp(),db.getDbPort(),db.getDbName(),db.getDbUser(),db.getDbPass());
            if(conn == null){
                return false;
            }
            return true;
        }catch(Exception e){
            return false;
        }finally {
            // Called with no argument on every path, including when setup failed before conn was
            // assigned.
            JdbcUtil.closeTargetConnection();
        }
    }

    @Override
    public boolean isExistsSourceDb(String dbUsage) throws Exception {
        // Builds criteria with only dbUsage set and reuses the entity search; one or more matches
        // give true.
        SysMigrateDb db = new SysMigrateDb();
        db.setDbUsage(dbUsage);
        List<SysMigrateDb> dbList = this.searchSysMigrateDb(db);
        if (dbList.size() > 0){
            return true;
        }
        return false;
    }
}
