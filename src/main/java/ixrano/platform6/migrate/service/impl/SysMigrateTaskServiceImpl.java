/*
 * Manages data-migration tasks and runs them between databases. Plain create, read, update and
 * delete calls go to the DAO, wrap failures in DaoException and record audit entries through
 * SysLogUtil. The cascade methods keep a task's model-task links in step with the task and
 * schedule or cancel one java.util.Timer per task id through TimerUtil. migrateData runs a task
 * only when its status is NO_START: it marks it STARTING, calls doMigrateData, then marks it END
 * and writes a log row. doMigrateData first copies matching rows into the target and commits them,
 * then deletes MIGRATE rows from the source and commits; joinDateFieldToSql and getTableName build
 * and parse the SQL it runs.
 */
package ixrano.platform6.migrate.service.impl;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.PojoUtil;
import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.filter.session.RedisSessionService;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.core.mybatis.pagehelper.PageHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.core.shiroSecurity.contextThread.ContextCommonHolder;
import ixrano.platform6.migrate.dao.SysMigrateTaskDao;
import ixrano.platform6.migrate.dto.SysMigrateDb;
import ixrano.platform6.migrate.dto.SysMigrateModel;
import ixrano.platform6.migrate.dto.SysMigrateModelDetail;
import ixrano.platform6.migrate.dto.SysMigrateModelTask;
import ixrano.platform6.migrate.dto.SysMigrateTask;
import ixrano.platform6.migrate.dto.SysMigrateTaskLog;
import ixrano.platform6.migrate.emun.DataBaseUsageType;
import ixrano.platform6.migrate.emun.ExecResult;
import ixrano.platform6.migrate.emun.ExecStatus;
import ixrano.platform6.migrate.emun.ExecType;
import ixrano.platform6.migrate.emun.MigrateDataResult;
import ixrano.platform6.migrate.emun.SqlExecType;
import ixrano.platform6.migrate.service.SysMigrateDbService;
import ixrano.platform6.migrate.service.SysMigrateModelDetailService;
import ixrano.platform6.migrate.service.SysMigrateModelService;
import ixrano.platform6.migrate.service.SysMigrateModelTaskService;
import ixrano.platform6.migrate.service.SysMigrateTaskLogService;
import ixrano.platform6.migrate.service.SysMigrateTaskService;
import ixrano.platform6.migrate.util.JdbcUtil;
import ixrano.platform6.migrate.util.MigrateTimerTask;
import ixrano.platform6.migrate.util.TimerUtil;
import ixrano.platform6.modules.system.syslog.service.SysLogUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 数据迁移任务服务接口实现类
 *
 */
@Service
public class SysMigrateTaskServiceImpl implements SysMigrateTaskService, Serializable {

    private static final Logger LOGGER = LoggerFactory.getLogger(SysMigrateTaskServiceImpl.class);

    private static final long serialVersionUID = 1L;

    @Autowired
    private SysMigrateTaskDao sysMigrateTaskDao;

    @Autowired
    private SysMigrateDbService sysMigrateDbService;

    @Autowired
    private SysMigrateModelTaskService sysMigrateModelTaskService;

    @Autowired
    private SysMigrateModelService sysMigrateModelService;

    @Autowired
    private SysMigrateModelDetailService sysMigrateModelDetailService;

    /**
     * Also used by deleteCascade to remove a task's run history and by insertTaskLog to record
     * each run.
     */
    @Autowired
    private SysMigrateTaskLogService sysMigrateTaskLogService;

    @Override
    public QueryRespBean<SysMigrateTask> searchSysMigrateTaskByPage(QueryReqBean<SysMigrateTask> queryReqBean, String orgIdentity, String orderBy) throws Exception{
        try {
            // The paging is set up immediately before the DAO query so that it governs that query,
            // whose result comes back as a Page.
            PageHelper.startPage(queryReqBean.getPageParameter());
            SysMigrateTask searchParams = queryReqBean.getSearchParams();
            Page<SysMigrateTask> dataList = sysMigrateTaskDao.searchSysMigrateTaskByPage(searchParams,orgIdentity,orderBy);
            QueryRespBean<SysMigrateTask> queryRespBean = new QueryRespBean<>();
            queryRespBean.setResult(dataList);
            return queryRespBean;
        } catch (Exception e) {
            LOGGER.error("searchSysMigrateTaskByPage出错：" , e);
            throw new DaoException(e.getMessage() , e);
        }
    }

    @Override
    public QueryRespBean<SysMigrateTask> searchSysMigrateTaskByPageOr(QueryReqBean<SysMigrateTask> queryReqBean, String orgIdentity, String orderBy) throws Exception{
        try {
            PageHelper.startPage(queryReqBean.getPageParameter());
            SysMigrateTask searchParams = queryReqBean.getSearchParams();
            // Same paged search as above but with the DAO's alternative query; each returned row
            // then gets its database name filled in by a separate lookup per row.
            Page<SysMigrateTask> dataList = sysMigrateTaskDao.searchSysMigrateTaskByPageOr(searchParams,orgIdentity,orderBy);

            for (SysMigrateTask task : dataList.getResult()) {
                SysMigrateDb db = sysMigrateDbService.querySysMigrateDbByPrimaryKey(task.getDbId());
                // A task whose dbId has no matching database record keeps its dbName unset rather
                // than failing the page.
                if (db != null) {
                    task.setDbName(db.getDbName());
                }
            }
            QueryRespBean<SysMigrateTask> queryRespBean = new QueryRespBean<>();
            queryRespBean.setResult(dataList);
            return queryRespBean;
        } catch (Exception e) {
            LOGGER.error("searchSysMigrateTaskByPage出错：" , e);
            throw new DaoException(e.getMessage() , e);
        }
    }
    @Override
    public List<SysMigrateTask> searchSysMigrateTask(QueryReqBean<SysMigrateTask> queryReqBean) throws Exception{
        try {
            // Only the search parameters are used; any paging information in the request is
            // ignored, so the full matching list is returned.
            SysMigrateTask searchParams = queryReqBean.getSearchParams();
            List<SysMigrateTask> dataList = sysMigrateTaskDao.searchSysMigrateTask(searchParams);
            return dataList;
        } catch (Exception e) {
            LOGGER.error("searchSysMigrateTask出错：" , e);
            throw new DaoException(e.getMessage() , e);
        }
    }

    @Override
    public List<SysMigrateTask> searchSysMigrateTask(SysMigrateTask task) throws Exception{
        try {
            List<SysMigrateTask> dataList = sysMigrateTaskDao.searchSysMigrateTask(task);
            return dataList;
        } catch (Exception e) {
            LOGGER.error("searchSysMigrateTask出错：" , e);
            throw new DaoException(e.getMessage() , e);
        }
    }

    @Override
    public SysMigrateTask querySysMigrateTaskByPrimaryKey(String id) throws Exception{
        try {
            // The data start, data end and last-update dates are formatted without null checks, so
            // stored tasks must have all three; only execDate is optional.
            SysMigrateTask task = sysMigrateTaskDao.findSysMigrateTaskById(id);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Second precision matters: updateCascade compares this string with the client's copy
            // as a version stamp, so two edits within the same second produce equal stamps.
            SimpleDateFormat lastUpdateDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            task.setDataEndDateDisplay(dateFormat.format(task.getDataEndDate()));
            task.setDataStartDateDisplay(dateFormat.format(task.getDataStartDate()));
            if (task.getExecDate() != null) {
                task.setExecDateDisplay(dateTimeFormat.format(task.getExecDate()));
            }
            task.setLastUpdateDateString(lastUpdateDateTimeFormat.format(task.getLastUpdateDate()));
            SysLogUtil.log4Query(task);
            return task;
        } catch (Exception e) {
            LOGGER.error("querySysMigrateTaskByPrimaryKey出错：" , e);
            throw new DaoException(e.getMessage() , e);
        }
    }

    @Override
    public String insertSysMigrateTask(SysMigrateTask dto) throws Exception{
        try {
            // The new id is set on the caller's object as well as returned, so saveCascade can
            // read it back through task.getId().
            String id = ComUtil.getId();
            dto.setId(id);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);

            sysMigrateTaskDao.insertSysMigrateTask(dto);
            SysLogUtil.log4Insert(dto);
            return id;
        } catch (Exception e) {
            LOGGER.error("insertSysMigrateTask出错：" , e);
            throw new DaoException(e.getMessage() , e);
        }
    }

    @Override
    public int insertSysMigrateTaskList(List<SysMigrateTask> dtoList) throws Exception{
        List<SysMigrateTask> insertList = new ArrayList<>();
        // Ids and system properties are set on the caller's own objects before the batch insert.
        // Unlike the single insert, no audit entry is written.
        for (SysMigrateTask dto : dtoList) {
            String id = ComUtil.getId();
            dto.setId(id);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            insertList.add(dto);
        }
        try {
            return sysMigrateTaskDao.insertSysMigrateTaskList(insertList);
        } catch (Exception e) {
            LOGGER.error("insertSysMigrateTaskList出错：" , e);
            throw new DaoException(e.getMessage(),e);
        }
    }

    @Override
    public int updateSysMigrateTask(SysMigrateTask dto) throws Exception{
        // Loads the stored row, logs the change, then merges the incoming values into the stored
        // object; the merged object `old` is what gets written.
        SysMigrateTask old = findById(dto.getId());
        SysLogUtil.log4Update(dto, old);
        PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
        PojoUtil.copyProperties(old, dto, true);
        // A manual task has its stored execution time cleared so no scheduled time stays on
        // record.
        if (ExecType.MANUAL.getValue().equals(dto.getExecType())) {
            old.setExecDate(null);
        }
        int ret = sysMigrateTaskDao.updateSysMigrateTaskAll(old);
        // Zero affected rows means the row no longer matched, reported as stale data. This method
        // has no try block, so other exceptions reach the caller unwrapped.
        if (ret == 0) {
            throw new DaoException("数据失效，请重新更新");
        }
        return ret;
    }

    @Override
    public int updateSysMigrateTaskSensitive(SysMigrateTask dto) throws Exception {
        try {
            // Same load, log and merge steps as updateSysMigrateTask, but written through the
            // DAO's sensitive update and without clearing execDate. The stale-data exception
            // thrown below is caught and rewrapped by this method's own catch.
            SysMigrateTask old = findById(dto.getId());
            SysLogUtil.log4Update(dto, old);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
            PojoUtil.copyProperties(old, dto, true);
            int count = sysMigrateTaskDao.updateSysMigrateTaskSensitive(old);
            if (count == 0) {
                throw new DaoException("数据失效，请重新更新");
            }
            return count;
        } catch (Exception e) {
            LOGGER.error("updateSysMigrateTaskSensitive出错：" , e);
            throw new DaoException(e.getMessage() , e);
        }
    }

    @Override
    public int updateSysMigrateTaskList(List<SysMigrateTask> dtoList) throws Exception{
        try {
            // Passes the list straight through: no system properties are stamped and no audit
            // entry is written.
            return sysMigrateTaskDao.updateSysMigrateTaskList(dtoList);
        } catch (Exception e) {
            LOGGER.error("updateSysMigrateTaskList出错：" , e);
            throw new DaoException(e.getMessage(),e);
        }
    }

    @Override
    public int deleteSysMigrateTaskById(String id)throws Exception{
        // The empty-id check sits outside the try, so it surfaces as a plain Exception rather than
        // a DaoException.
        if (StringUtils.isEmpty(id)) {
            throw new Exception("删除失败！传入的参数主键为null");
        }
        try {
            // The row is read and logged before it is deleted, because afterwards it can no longer
            // be loaded.
            SysLogUtil.log4Delete(findById(id));
            return sysMigrateTaskDao.deleteSysMigrateTaskById(id);
        } catch (Exception e) {
            LOGGER.error("deleteSysMigrateTaskById出错：" , e);
            throw new DaoException(e.getMessage() , e);
        }
    }

    @Override
    public int deleteSysMigrateTaskByIds(String[] ids)throws Exception{
        // Adds up the per-id results; for example three ids that each remove one row return 3. The
        // first id that fails throws and ends the loop.
        int result = 0;
        for (String id : ids) {
            result += deleteSysMigrateTaskById(id);
        }
        return  result;
    }

    @Override
    public int deleteSysMigrateTaskList(List<String> idlist) throws Exception{
        try {
            // Unlike the other methods, the original exception is rethrown unwrapped, and no audit
            // entry is written.
            return sysMigrateTaskDao.deleteSysMigrateTaskList(idlist);
        } catch (Exception e) {
            LOGGER.error("deleteSysMigrateTaskList出错：" , e);
            throw e;
        }
    }

    /**
     * 根据id查找dto
     *
     * @param id
     * @return
     * @throws DaoException
     */
    private SysMigrateTask findById(String id) throws Exception {
        // Returns whatever the DAO finds, possibly null; callers hand the result straight to audit
        // logging or property merging.
        try {
            SysMigrateTask dto = sysMigrateTaskDao.findSysMigrateTaskById(id);
            return dto;
        } catch (Exception e) {
            LOGGER.error("findById出错：" , e);
            throw new DaoException(e.getMessage() , e);
        }
    }

    @Override
    public String saveCascade(SysMigrateTask task, List<SysMigrateModelTask> modelTaskList) throws Exception {
        try {
            // A new task always starts as NO_START so migrateData will accept it.
            task.setExecStatus(ExecStatus.NO_START.getValue());
            // The task is inserted first because the model-task links need its generated id.
            String id = insertSysMigrateTask(task);

            for (SysMigrateModelTask modelTask : modelTaskList) {
                modelTask.setTaskId(id);
                modelTask.setOrgIdentity(task.getOrgIdentity());
                modelTask.setSysApplicationId(task.getSysApplicationId());
            }
            sysMigrateModelTaskService.insertSysMigrateModelTaskList(modelTaskList);

            // Only AUTO tasks get a timer; task.getId() is the same id just assigned by
            // insertSysMigrateTask.
            if (ExecType.AUTO.getValue().equals(task.getExecType())) {
                setJob(task.getId(), task.getExecDate());
            }
            return id;
        } catch (Exception e) {
            LOGGER.error("insertSysMigrateTask出错：" , e);
            throw new DaoException(e.getMessage() , e);
        }
    }

    @Override
    public int updateCascade(SysMigrateTask task, List<SysMigrateModelTask> modelTaskList) throws Exception {
        String id = task.getId();

        // Optimistic check: the client's lastUpdateDateString must equal the stored one, otherwise
        // -1 is returned and nothing is changed.
        SysMigrateTask savedTask = querySysMigrateTaskByPrimaryKey(id);
        if (!task.getLastUpdateDateString().equals(savedTask.getLastUpdateDateString())) {
            return -1;
        } else {
            // Links are reconciled only when the incoming list is non-empty; an empty list leaves
            // the stored links as they are.
            if (modelTaskList.size() > 0) {
                List<SysMigrateModelTask> savedModelTaskList = sysMigrateModelTaskService.queryByTaskId(id);
                // First pass deletes each stored link whose id does not appear in the incoming
                // list.
                for (SysMigrateModelTask savedModelTask : savedModelTaskList) {
                    boolean existsFlag = false;
                    for (SysMigrateModelTask modelTask : modelTaskList) {
                        if (savedModelTask.getId().equals(modelTask.getId())) {
                            existsFlag = true;
                            break;
                        }
                    }
                    if (!existsFlag) {
                        sysMigrateModelTaskService.deleteSysMigrateModelTaskById(savedModelTask.getId());
                    }
                }

                // Second pass updates incoming links whose id matches a stored one and inserts the
                // rest under this task; an incoming link with a null id never matches and is
                // inserted.
                for (SysMigrateModelTask modelTask : modelTaskList) {
                    boolean existsFlag = false;
                    for (SysMigrateModelTask savedModelTask : savedModelTaskList) {
                        if (savedModelTask.getId().equals(modelTask.getId())) {
                            existsFlag = true;
                            break;
                        }
                    }
                    if (existsFlag) {
                        modelTask.setSysApplicationId(task.getSysApplicationId());
                        modelTask.setOrgIdentity(task.getOrgIdentity());
                        sysMigrateModelTaskService.updateSysMigrateModelTaskSensitive(modelTask);
                    } else {
                        modelTask.setTaskId(id);
                        modelTask.setSysApplicationId(task.getSysApplicationId());
                        modelTask.setOrgIdentity(task.getOrgIdentity());
                        sysMigrateModelTaskService.insertSysMigrateModelTask(modelTask);
                    }
                }
            }
            // Every edit resets the status to NO_START, which is what allows a task that already
            // ran to be run again by migrateData.
            task.setExecStatus(ExecStatus.NO_START.getValue());
            int count = updateSysMigrateTask(task);
            // Rescheduling happens only for AUTO tasks that were MANUAL and now have a date, or
            // that were AUTO and whose date changed. For example, AUTO to AUTO with the same
            // execDate keeps the existing timer untouched. Switching to MANUAL cancels any timer.
            if (ExecType.AUTO.getValue().equals(task.getExecType())) {
                if (ExecType.MANUAL.getValue().equals(savedTask.getExecType()) && task.getExecDate() != null
                        || (ExecType.AUTO.getValue().equals(savedTask.getExecType()) && task.getExecDate().compareTo(savedTask.getExecDate()) != 0)) {
                    setJob(task.getId(), task.getExecDate());
                }
            } else if (ExecType.MANUAL.getValue().equals(task.getExecType())) {
                deleteJob(id);
            }
            return count;
        }
    }

    @Override
    public int deleteCascade(String id) throws Exception {
        int count = 0;
        SysMigrateTask task = querySysMigrateTaskByPrimaryKey(id);
        // A running task is skipped and 0 is returned. Otherwise its links, then its logs, then
        // the task itself are removed, and an AUTO task's timer is cancelled.
        if (!ExecStatus.STARTING.getValue().equals(task.getExecStatus())   ) {
            sysMigrateModelTaskService.deleteSysMigrateModelTaskByTaskId(id);
            sysMigrateTaskLogService.deleteSysMigrateTaskLogByTaskId(id);
            count = deleteSysMigrateTaskById(id);
            if (ExecType.AUTO.getValue().equals(task.getExecType())) {
                deleteJob(id);
            }
        }
        return count;
    }

    @Override
    public String migrateData(String taskId, boolean autoExec) throws Exception {
        // This label only records in the run log whether the run came from a timer or a user.
        String execType = autoExec ? ExecType.AUTO.getValue() : ExecType.MANUAL.getValue();

        SysMigrateTask task = querySysMigrateTaskByPrimaryKey(taskId);
        // Only NO_START tasks run; a task that is STARTING or has reached END returns
        // TASK_STARTING until an edit resets it.
        if (!ExecStatus.NO_START.getValue().equals(task.getExecStatus())) {
            return MigrateDataResult.TASK_STARTING.getValue();
        }
        //获取要同步或迁移的模型列表
        List<SysMigrateModel> modelList = sysMigrateModelService.queryByTaskId(taskId);

        //获取源数据库信息
        SysMigrateDb searchParam = new SysMigrateDb();
        searchParam.setDbUsage(DataBaseUsageType.SOURCE_DB.getValue());
        List<SysMigrateDb> sourceDbList = sysMigrateDbService.searchSysMigrateDb(searchParam);
        // The first database record marked as a source is used. When none exists, the method
        // returns NO_DATASOURCE before the status is touched.
        SysMigrateDb sourceDb = sourceDbList == null || sourceDbList.isEmpty() ? null : sourceDbList.get(0);
        if (sourceDb == null) {
            return MigrateDataResult.NO_DATASOURCE.getValue();
        }
        //获取目标数据库信息
        SysMigrateDb targetDb = sysMigrateDbService.querySysMigrateDbByPrimaryKey(task.getDbId());
        // The run time is captured before any work starts and is the time written to the log.
        Date execDate = new Date();
        String result = null;
        List<String> resultInfoList;

        try {
            //更改任务执行状态为：开始
            updateTaskStatus(taskId, ExecStatus.STARTING.getValue());
            //迁移模型数据
            resultInfoList = doMigrateData(task, modelList, sourceDb, targetDb);
            //更改任务执行状态为：结束
            updateTaskStatus(taskId, ExecStatus.END.getValue());
            //插入任务执行结果日志
            insertTaskLog(taskId, ExecResult.SUCCESS.getValue(), execDate, ExecStatus.END.getValue(), execType, "", StringUtils.join(resultInfoList.toArray(), "; "));
            // The per-table summaries from doMigrateData are joined with "; " into the log's info
            // field.
            result = MigrateDataResult.SUCCESS.getValue();
        } catch (Exception e) {
            // On failure the task still moves to END so it is not left STARTING. A FAIL log row
            // carries the exception message, and the caller receives EXCEPTION instead of the
            // exception itself.
            updateTaskStatus(taskId, ExecStatus.END.getValue());
            insertTaskLog(taskId, ExecResult.FAIL.getValue(), execDate, ExecStatus.END.getValue(), execType, e.getMessage(), "");
            result = MigrateDataResult.EXCEPTION.getValue();
        }
        return result;
    }

    public List<String> doMigrateData(SysMigrateTask task, List<SysMigrateModel> modelList, SysMigrateDb sourceDb, SysMigrateDb targetDb) throws Exception {
        //数据库连接
        Connection sourceConn = null;
        PreparedStatement sourceSearchPstmt = null;
        PreparedStatement sourceDeletePstmt = null;
        ResultSet sourceResultSet = null;
        Connection targetConn = null;
        PreparedStatement targetCreatePstmt = null;
        PreparedStatement targetInsertPstmt = null;
        PreparedStatement targetDeletePstmt = null;
        //执行结果信息
        List<String> resultInfoList = new ArrayList<>();
        try {
            // Both sides are initialised by their database type before the connections are opened,
            // and at the end both are closed through JdbcUtil's no-argument close methods rather
            // than through these local references.
            JdbcUtil.initsourceDatabase(sourceDb.getDbType());
            JdbcUtil.inittargetDatabase(targetDb.getDbType());
            sourceConn = JdbcUtil.getSourceConnection(
                    sourceDb.getDbIp(),
                    sourceDb.getDbPort(),
                    sourceDb.getDbName(),
                    sourceDb.getDbUser(),
                    sourceDb.getDbPass());
            targetConn = JdbcUtil.getTargetConnection(
                    targetDb.getDbIp(),
                    targetDb.getDbPort(),
                    targetDb.getDbName(),
                    targetDb.getDbUser(),
                    targetDb.getDbPass());

            //查询出该任务下所有模型 且包含不迁移或迁移的
            for (SysMigrateModel model : modelList) {
                //查询出模型对应的sql
                List<SysMigrateModelDetail> modelDetailList = sysMigrateModelDetailService.queryByModelId(model.getId());
                for (SysMigrateModelDetail modelDetail : modelDetailList) {
                    //对sql进行预编译设置
                    String sql = joinDateFieldToSql(modelDetail.getSqlScript(), modelDetail.getDateField());
                    sourceSearchPstmt = sourceConn.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
                    sourceSearchPstmt.setTimestamp(1, new Timestamp(task.getDataStartDate().getTime()));
                    //结束日期的时分秒转为235959
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(task.getDataEndDate());
                    // Milliseconds are not reset, so they stay as in the stored end date; an end
                    // date at midnight becomes 23:59:59.000 of that same day.
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                    sourceSearchPstmt.setTimestamp(2, new Timestamp(calendar.getTimeInMillis()));
                    //获取结果集
                    sourceResultSet = sourceSearchPstmt.executeQuery();
                    ResultSetMetaData metaData = sourceResultSet.getMetaData();
                    // The table named in the select is the one written to in the target, with the
                    // same name; it is also used in the delete and create statements.
                    String tableName = getTableName(sql);

                    // The insert is built from the result metadata, so insert parameter i + 1
                    // corresponds to select column i + 1 in the loop below.
                    String targetInsertSql = JdbcUtil.createInsertSql(metaData, tableName);
                    targetInsertPstmt = targetConn.prepareStatement(targetInsertSql);

                    // Deleting by ID before each insert replaces rows that are already in the
                    // target, so re-running a task does not add duplicates.
                    String targetDeleteSql = "DELETE FROM " + tableName + " WHERE ID = ?";
                    targetDeletePstmt = targetConn.prepareStatement(targetDeleteSql);

                    long records = 0;

                    while (sourceResultSet.next()) {
                        //当为第一次循环时，创建表
                        if (records == 0) {
                            //检查目标数据库是否有该表
                            if (!JdbcUtil.checkTableName(targetConn.getMetaData(), tableName)) {
                                //创建目标数据库表
                                List<String> createTableSqlList = JdbcUtil.createTableSql(sourceDb.getDbType(), sourceConn.getMetaData(), sourceDb.getDbUser().toUpperCase(), tableName);
                                //开启目标数据库事务
                                JdbcUtil.beginTransaction(targetConn);
                                // Table creation happens only when the first row arrives, so an
                                // empty result never creates the table. The DDL is committed
                                // straight away, and that commit also covers any rows this
                                // connection has already copied for earlier details.
                                for (String createTableSql : createTableSqlList) {
                                    targetCreatePstmt = targetConn.prepareStatement(createTableSql);
                                    targetCreatePstmt.executeUpdate();
                                    //关闭建表语句
                                    JdbcUtil.close(targetCreatePstmt);
                                }
                                //目标数据库提交事务
                                JdbcUtil.commitTransaction(targetConn);
                            }
                        }

                        // The delete parameter takes the value of the column named ID, in any
                        // case. DATE columns are read and bound as Timestamp; all other types pass
                        // through as objects.
                        for (int i = 0; i < metaData.getColumnCount(); i++) {
                            if (metaData.getColumnName(i + 1).equalsIgnoreCase("ID")) {
                                targetDeletePstmt.setObject(1, sourceResultSet.getObject(i + 1));
                            }
                            if (metaData.getColumnType(i + 1) == Types.DATE) {
                                targetInsertPstmt.setTimestamp(i + 1, sourceResultSet.getTimestamp(i + 1));
                            } else {
                                targetInsertPstmt.setObject(i + 1, sourceResultSet.getObject(i + 1));
                            }
                        }
                        // A transaction is begun for every row, but the copied rows are committed
                        // together only after all models are processed, apart from any commit made
                        // for table creation.
                        JdbcUtil.beginTransaction(targetConn);
                        targetDeletePstmt.executeUpdate();
                        targetInsertPstmt.executeUpdate();
                        records++;
                    }
                    // Builds one summary per detail; for example, a MIGRATE detail that copied 5
                    // rows into table T gives "T:迁移5条", and any other detail type gives "T:同步5条".
                    if(SqlExecType.MIGRATE.getValue().equals(modelDetail.getSqlExecType())){
                        resultInfoList.add(tableName+":"+"迁移"+records+"条");
                    } else {
                        resultInfoList.add(tableName+":"+"同步"+records+"条");
                    }
                    // Resources are closed per detail because the same variables are reassigned
                    // for the next detail; the finally block closes whatever the variables still
                    // hold.
                    JdbcUtil.close(sourceResultSet);
                    JdbcUtil.close(targetInsertPstmt);
                    JdbcUtil.close(targetDeletePstmt);
                    JdbcUtil.close(sourceSearchPstmt);
                }
            }
            //目标数据库提交事务（全部复制成功后）
            JdbcUtil.commitTransaction(targetConn);

            //迁移类型的数据从源数据库删除，倒序处理模型明细
            for (SysMigrateModel model : modelList) {
                //查询出模型对应的sql
                List<SysMigrateModelDetail> modelDetailList = sysMigrateModelDetailService.queryByModelId(model.getId());
                // The delete phase runs only after the target commit and handles MIGRATE details
                // only, re-running the same filtered query on the source.
                for (int idx = modelDetailList.size() - 1; idx >= 0; idx--) {
                    SysMigrateModelDetail modelDetail = modelDetailList.get(idx);
                    if (!SqlExecType.MIGRATE.getValue().equals(modelDetail.getSqlExecType())) {
                        continue;
                    }
                    //对sql进行预编译设置
                    String sql = joinDateFieldToSql(modelDetail.getSqlScript(), modelDetail.getDateField());
                    sourceSearchPstmt = sourceConn.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
                    sourceSearchPstmt.setTimestamp(1, new Timestamp(task.getDataStartDate().getTime()));
                    // Builds the end bound from the end date's calendar day at 23:59:59 via
                    // LocalDate, so its milliseconds are zero.
                    sourceSearchPstmt.setTimestamp(2, Timestamp.valueOf(new java.sql.Date(task.getDataEndDate().getTime()).toLocalDate().atTime(23, 59, 59)));
                    //获取结果集
                    sourceResultSet = sourceSearchPstmt.executeQuery();
                    ResultSetMetaData metaData = sourceResultSet.getMetaData();
                    String tableName = getTableName(sql);


                    // Source rows are removed by the same ID column used when copying them.
                    String sourceDeleteSql = "DELETE FROM " + tableName + " WHERE ID = ?";

                    sourceDeletePstmt = sourceConn.prepareStatement(sourceDeleteSql);
                    while (sourceResultSet.next()) {

                        for (int i = 0; i < metaData.getColumnCount(); i++) {
                            if (metaData.getColumnName(i + 1).equalsIgnoreCase("ID")) {
                                sourceDeletePstmt.setObject(1, sourceResultSet.getObject(i + 1));
                            }
                        }
                        // Each delete joins a source transaction that is committed only once every
                        // MIGRATE detail of every model has been processed.
                        JdbcUtil.beginTransaction(sourceConn);
                        sourceDeletePstmt.executeUpdate();
                    }

                    JdbcUtil.close(sourceResultSet);
                    JdbcUtil.close(sourceDeletePstmt);
                    JdbcUtil.close(sourceSearchPstmt);
                }
            }
            //源数据库提交事务（全部删除成功后）
            JdbcUtil.commitTransaction(sourceConn);
        } catch (Exception e) {
            //全数据库回滚
            JdbcUtil.rollbackTransaction(targetConn);
            // If the failure happens in the delete phase, the target commit has already happened,
            // so only the pending source deletes are undone and the copied rows stay in the
            // target.
            JdbcUtil.rollbackTransaction(sourceConn);
            throw e;
        } finally {
            JdbcUtil.close(sourceResultSet);
            JdbcUtil.close(targetCreatePstmt);
            JdbcUtil.close(targetInsertPstmt);
            JdbcUtil.close(targetDeletePstmt);
            JdbcUtil.close(sourceSearchPstmt);
            JdbcUtil.close(sourceDeletePstmt);
            //断开目标数据库连接
            JdbcUtil.closeTargetConnection();
            //断开源数据库连接
            JdbcUtil.closeSourceConnection();
        }
        return resultInfoList;
    }

    /**
     * 在sql语句后拼接日期字段的区间条件
     *
     * @param sql sql语句
     * @param dateField 日期字段
     * @return 拼接后的sql语句
     */
    public String joinDateFieldToSql(String sql, String dateField) {
        //字符串常量保持原样，其余转大写
        String sqlStr = Pattern.compile("('[^']*')|[^']+").matcher(sql)
                .replaceAll(m -> Matcher.quoteReplacement(m.group(1) != null ? m.group(1) : m.group().toUpperCase())).trim();
        // The date field is appended as written, not upper-cased, and is followed by two
        // placeholders and a trailing space.
        String dateFieldSql = dateField + " BETWEEN ? AND ? ";

        // regEx detects a parenthesised part that contains SELECT, meaning a subquery; regEx2
        // matches one innermost parenthesised group, with no parentheses inside it.
        String regEx = "^[\\s\\S]*\\([\\s\\S]*SELECT[\\s\\S]*\\)[\\s\\S]*$";
        String regEx2 = "(\\([^\\(\\)]*?\\))";

        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(sqlStr);

        // Innermost groups are stripped repeatedly until no parenthesised SELECT is left, so a
        // WHERE inside a subquery is not mistaken for the outer one. For example, "SELECT A FROM T
        // WHERE X IN (SELECT Y FROM U WHERE Z=1)" strips to "SELECT A FROM T WHERE X IN " and gets
        // " AND ..." appended.
        String sqlStrCopy = sqlStr;
        if (matcher.matches()) {
            //含有子查询 去除子查询
            sqlStrCopy = sqlStrCopy.replaceAll(regEx2, "");
            pattern = Pattern.compile(regEx);
            matcher = pattern.matcher(sqlStrCopy);
            while(matcher.matches()) {
                sqlStrCopy = sqlStrCopy.replaceAll(regEx2, "");
                pattern = Pattern.compile(regEx);
                matcher = pattern.matcher(sqlStrCopy);
            }

            // Another example: "SELECT A FROM (SELECT A FROM T WHERE B=1) S" strips to text with
            // no WHERE, so " WHERE ..." is appended to the full original SQL.
            if (sqlStrCopy.contains("WHERE")) {
                sqlStr += (" AND " + dateFieldSql);
            } else {
                sqlStr += (" WHERE " + dateFieldSql);
            }
        } else {
            //不含子查询
            if (sqlStr.contains("WHERE")) {
                sqlStr += (" AND " + dateFieldSql);
            } else {
                sqlStr += (" WHERE " + dateFieldSql);
            }
        }
        return sqlStr;
    }

    public String getTableName(String sql) {
        String sqlStr = sql.toUpperCase().trim();
        // Detects a qualified column: group 1 is the text between SELECT and the first dot, such
        // as T in "SELECT T.ID FROM ORDERS T".
        String regx = "SELECT[\\s]+([\\s\\S]+?)\\.[\\s\\S]+FROM";
        Pattern pattern = Pattern.compile(regx);
        Matcher matcher = pattern.matcher(sqlStr);
        if (matcher.find()) {
            //查询字段带表别名时，取别名对应的表名
            Matcher aliasMatcher = Pattern.compile("(?:FROM|JOIN|,)\\s*([\\w$.]+)\\s+(?:AS\\s+)?" + Pattern.quote(matcher.group(1)) + "\\b").matcher(sqlStr);
            return aliasMatcher.find() ? aliasMatcher.group(1) : matcher.group(1);
        }

        // Otherwise takes the first word after FROM that is followed by whitespace. SQL from
        // joinDateFieldToSql always has text after the table, so "SELECT * FROM ORDERS WHERE D
        // BETWEEN ? AND ? " gives ORDERS.
        regx = "FROM[\\s]+([\\s\\S]+?)[\\s]+";
        pattern = Pattern.compile(regx);
        matcher = pattern.matcher(sqlStr);
        matcher.find();
        return matcher.group(1);
    }


    public void updateTaskStatus(String taskId, String execStatus) throws Exception {
        // Reloading just before each write means the update carries the row's current state and
        // version.
        SysMigrateTask task = querySysMigrateTaskByPrimaryKey(taskId);
        if (task != null) {
            // The first status change of a task with no execution time records the current time,
            // so manual runs also get an execDate.
            if (task.getExecDate() == null || "".equals(task.getExecDate())) {
                Date execDate = new Date();
                task.setExecDate(execDate);
            }
        }
        task.setExecStatus(execStatus);
        updateSysMigrateTaskSensitive(task);
    }

    public void insertTaskLog(String taskId, String execResult, Date execDate, String execStatus, String execType, String exception, String info) throws Exception {
        SysMigrateTask task = querySysMigrateTaskByPrimaryKey(taskId);
        // The log copies the task's database and data range as they are at the moment of logging,
        // together with the caller's result, status, type, exception text and info.
        SysMigrateTaskLog log = new SysMigrateTaskLog();
        log.setTaskId(task.getId());
        log.setExecResult(execResult);
        log.setExecUser(getUserId());
        log.setDbId(task.getDbId());
        log.setDataStartDate(task.getDataStartDate());
        log.setDataEndDate(task.getDataEndDate());
        // The run time is stored as java.sql.Date.
        log.setExecDate(new java.sql.Date(execDate.getTime()));
        log.setExecStatus(execStatus);
        log.setExecType(execType);
        log.setException(exception);
        log.setInfo(info);
        log.setSysApplicationId(task.getSysApplicationId());
        log.setOrgIdentity(task.getOrgIdentity());
        sysMigrateTaskLogService.insertSysMigrateTaskLog(log);
    }

    public String getUserId() {
        // Falls back to "1" when no session id is available or the stored session has no userId.
        String userId = "1";
        String sessionId = ContextCommonHolder.getCookeMid();
        Map session = new HashMap<>();
        if (!org.springframework.util.StringUtils.isEmpty(sessionId)) {
            // 获取redis的session
            session = RedisSessionService.getInstance().getSessionById(sessionId);
            if (session.get("userId") != null) {
                userId = session.get("userId").toString();
            }
        }
        return userId;
    }

    /**
     * 重新设置定时任务
     *
     * @param taskId
     * @param newExecDate
     * @throws Exception
     */
    public void setJob(String taskId, Date newExecDate) throws Exception {
        // Each task id has at most one Timer through this path: any existing one is cancelled and
        // replaced, and the new one is registered in TimerUtil under the id. Each Timer runs its
        // task on its own background thread, and a date already in the past makes java.util.Timer
        // run it immediately.
        MigrateTimerTask timerTask = new MigrateTimerTask(taskId ,this);

        Timer timer = TimerUtil.getTask(taskId);
        if (timer != null) {
            //取消该定时器
            timer.cancel();
        }

        timer = new Timer();
        timer.schedule(timerTask, newExecDate);
        TimerUtil.addTask(taskId, timer);
    }

    /**
     * 删除定时任务
     *
     * @param taskId
     * @throws Exception
     */
    public void deleteJob(String taskId) throws Exception {
        // Cancels the task's Timer and removes it from TimerUtil; when no timer is registered,
        // nothing happens.
        Timer timer = TimerUtil.getTask(taskId);
        if (timer != null) {
            //取消该定时器
            timer.cancel();
            TimerUtil.deleteTask(taskId);
        }
    }
}
