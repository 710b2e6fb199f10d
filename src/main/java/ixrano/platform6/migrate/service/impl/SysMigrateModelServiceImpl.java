/*
 * Manages migration model definitions, backed by SysMigrateModelDao. It covers paged and plain
 * searches, single and batch writes, cascading saves and deletes that also touch the model's
 * detail rows and task links, and checks on user-entered SQL. Single-row writes stamp system
 * fields through PojoUtil and record audit entries through SysLogUtil. Most failures are logged
 * and rethrown wrapped in DaoException. The lastUpdateDateString, formatted to the second, is
 * filled by the query methods and compared in saveCascade, so a client must echo back the value it
 * last read. The SQL checks add `where 1 != 1` so statements are parsed and resolved by the
 * database without returning rows.
 */
package ixrano.platform6.migrate.service.impl;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.PojoUtil;
import ixrano.platform6.core.dao.hibernate.CommonHibernateDao2;
import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.core.mybatis.pagehelper.PageHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.migrate.dao.SysMigrateModelDao;
import ixrano.platform6.migrate.dto.SysMigrateModel;
import ixrano.platform6.migrate.dto.SysMigrateModelDetail;
import ixrano.platform6.migrate.dto.SysMigrateModelTask;
import ixrano.platform6.migrate.service.SysMigrateModelDetailService;
import ixrano.platform6.migrate.service.SysMigrateModelService;
import ixrano.platform6.migrate.service.SysMigrateModelTaskService;
import ixrano.platform6.modules.system.syslog.service.SysLogUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 *模型定义 服务实现
 */

@Service
public class SysMigrateModelServiceImpl implements SysMigrateModelService, Serializable {
    private static final Logger LOGGER = LoggerFactory.getLogger(SysMigrateModelServiceImpl.class);
    private static final long serialVersionUID = 1L;

    @Autowired
    private SysMigrateModelDao sysMigrateModelDao;
    @Autowired
    private SysMigrateModelDetailService sysMigrateModelDetailService;
    @Autowired
    private SysMigrateModelTaskService sysMigrateModelTaskService;
    /**
     * Used only for the raw SQL probes in validSqlScript and isValidDateField, separate from the
     * DAO that handles model rows.
     */
    @Autowired
    protected CommonHibernateDao2 hibernateDao;

    /**
     *  用于分页显示所有实体数据，支持分页、过滤、排序查询
     *
     * @param queryModel 查询条件
     * @param orgIdentity
     * @param orderBy
     * @return QueryRespBean<SysMigrateModel> 查询结果实体
     * @throws Exception 异常信息
     */
    @Override
    public QueryRespBean<SysMigrateModel> searchSysMigrateModelByPage(QueryReqBean<SysMigrateModel> queryModel, String orgIdentity , String orderBy) throws Exception {
        try{
            // startPage is called right before the DAO query so the paging parameters go with that
            // query, whose result comes back as a Page.
            PageHelper.startPage(queryModel.getPageParameter());
            SysMigrateModel searchParams = queryModel.getSearchParams();
            Page<SysMigrateModel> dataList = sysMigrateModelDao.searchSysMigrateModelByPage(searchParams,orgIdentity, orderBy);
            QueryRespBean<SysMigrateModel> queryRespBean = new QueryRespBean<SysMigrateModel>();
            queryRespBean.setResult(dataList);
            return queryRespBean;
        } catch (Exception ex) {
            LOGGER.error("searchSysMigrateModelByPage出错：",ex);
            throw new DaoException(ex.getMessage(), ex);
        }
    }

    /**
     *  用于分页显示所有实体数据，支持分页、过滤、排序查询
     *
     * @param queryModel 查询条件
     * @param orgIdentity
     * @param orderBy
     * @return QueryRespBean<SysMigrateModel> 查询结果实体
     * @throws Exception 异常信息
     */
    @Override
    public QueryRespBean<SysMigrateModel> searchSysMigrateModelByPageOr(QueryReqBean<SysMigrateModel> queryModel, String orgIdentity , String orderBy) throws Exception {
        try{
            // Same flow as searchSysMigrateModelByPage; only the DAO query differs.
            PageHelper.startPage(queryModel.getPageParameter());
            SysMigrateModel searchParams = queryModel.getSearchParams();
            Page<SysMigrateModel> dataList = sysMigrateModelDao.searchSysMigrateModelByPageOr(searchParams,orgIdentity, orderBy);
            QueryRespBean<SysMigrateModel> queryRespBean = new QueryRespBean<SysMigrateModel>();
            queryRespBean.setResult(dataList);
            return queryRespBean;
        } catch (Exception ex) {
            LOGGER.error("searchSysMigrateModelByPage出错：",ex);
            throw new DaoException(ex.getMessage(), ex);
        }
    }

    /**
     *  用于显示所有实体数据，支持排序等查询
     *
     * @param queryModel 查询条件
     * @return QueryRespBean<SysMigrateModel> 查询结果实体
     * @throws Exception 异常信息
     */
    @Override
    public List<SysMigrateModel> searchSysMigrateModel(QueryReqBean<SysMigrateModel> queryModel) throws Exception {
        try{
            SysMigrateModel searchParams = queryModel.getSearchParams();
            List<SysMigrateModel> dataList = sysMigrateModelDao.searchSysMigrateModel(searchParams);
            // Each row gets lastUpdateDateString in the same seconds-level pattern that
            // saveCascade compares against, so a client can send it back as its version token. A
            // row with a null lastUpdateDate makes format throw, which ends up as a DaoException.
            for (SysMigrateModel dto : dataList) {
                // A new formatter is built locally because SimpleDateFormat is not thread-safe and
                // this service is a shared singleton bean.
                SimpleDateFormat lastUpdateDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                dto.setLastUpdateDateString(lastUpdateDateTimeFormat.format(dto.getLastUpdateDate()));
            }
            return dataList;
        } catch (Exception ex) {
            LOGGER.error("searchSysMigrateModel出错：",ex);
            throw new DaoException(ex.getMessage(), ex);
        }
    }

    /**
     *  根据主键查询实体
     *
     * @param id 主键
     * @return SysMigrateModel 查询结果实体
     * @throws Exception 异常信息
     */
    @Override
    public SysMigrateModel querySysMigrateModelByPrimaryKey(String id) throws Exception {
        try{
            // If no row matches, dto is null and the next lines throw; the catch turns that into a
            // DaoException rather than returning null.
            SysMigrateModel dto = sysMigrateModelDao.findSysMigrateModelById(id);
            SimpleDateFormat lastUpdateDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dto.setLastUpdateDateString(lastUpdateDateTimeFormat.format(dto.getLastUpdateDate()));
            // Every read through this method is audit-logged, including the per-model reads done
            // by saveCascade and queryByTaskId.
            SysLogUtil.log4Query(dto);
            return dto;
        } catch (Exception ex) {
            LOGGER.error("querySysMigrateModelByPrimaryKey出错：",ex);
            throw new DaoException(ex.getMessage(), ex);
        }
    }

    /**
     *  用于插入实体数据
     *
     * @param dto 实体数据
     * @return String 主键
     * @throws Exception 异常信息
     */
    @Override
    public String insertSysMigrateModel(SysMigrateModel dto) throws Exception {
        try{
            // The key is always generated here, so any id the caller set on dto is overwritten.
            String id = ComUtil.getId();
            dto.setId(id);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            sysMigrateModelDao.insertSysMigrateModel(dto);
            SysLogUtil.log4Insert(dto);
            return id;
        } catch (Exception ex) {
            LOGGER.error("insertSysMigrateModel出错：",ex);
            throw new DaoException(ex.getMessage(), ex);
        }
    }

    /**
     *  用于添加实体数据集合的服务方法，一次增加多个实体
     *
     * @param dtoList 实体数据
     * @return int 一次添加的记录数
     * @throws Exception 异常信息
     */
    @Override
    public int insertSysMigrateModelList(List<SysMigrateModel> dtoList) throws Exception {
        List<SysMigrateModel> insertList = new ArrayList<SysMigrateModel>();
        // Ids and system fields are assigned outside the try, so a failure in this loop is not
        // wrapped in DaoException; the returned count comes straight from the DAO batch insert.
        for(SysMigrateModel dto:dtoList){
            String id = ComUtil.getId();
            dto.setId(id);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            insertList.add(dto);
        }
        try{
            return sysMigrateModelDao.insertSysMigrateModelList(insertList);
        } catch (Exception ex) {
            LOGGER.error("insertSysMigrateModelList出错：",ex);
            throw new DaoException(ex.getMessage(), ex);
        }
    }

    /**
     *  用于修改实体数据的服务方法
     *
     * @param dto 实体数据
     * @return int 修改数目
     * @throws Exception 异常信息
     */
    @Override
    public int updateSysMigrateModel(SysMigrateModel dto) throws Exception {
        // The stored row is loaded first so the audit log can record old against new values before
        // anything is written.
        SysMigrateModel old = findById(dto.getId());
        SysLogUtil.log4Update(dto, old);
        PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
        PojoUtil.copyProperties(old, dto, true);
        // The merged old object is what gets saved, not dto. A count of zero means no row matched,
        // which is reported as stale data. Unlike the other methods, no try block is used here, so
        // exceptions reach the caller unwrapped.
        int ret = sysMigrateModelDao.updateSysMigrateModelAll(old);
        if (ret == 0)
        {
            throw new DaoException("数据失效，请重新更新");
        }
        return ret;
    }

    /**
     *  用于修改实体数据的服务方法（包括非空属性）
     *
     * @param dto 实体数据
     * @return int 修改成功数目
     * @throws Exception 异常信息
     */
    @Override
    public int updateSysMigrateModelSensitive(SysMigrateModel dto) throws Exception {
        try{
            // Same merge-then-save flow as updateSysMigrateModel, but using the DAO's sensitive
            // update. The stale-data DaoException thrown for a zero count is caught below and
            // wrapped in a second DaoException.
            SysMigrateModel old = findById(dto.getId());
            SysLogUtil.log4Update(dto, old);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
            PojoUtil.copyProperties(old, dto, true);
            int count = sysMigrateModelDao.updateSysMigrateModelSensitive(old);
            if (count == 0)
            {
                throw new DaoException("数据失效，请重新更新");
            }
            return count;
        } catch (Exception ex) {
            LOGGER.error("updateSysMigrateModelSensitive出错：",ex);
            throw new DaoException(ex.getMessage(), ex);
        }
    }

    /**
     *  用于批量更新集合实体数据的服务方法
     *
     * @param dtoList 实体数据
     * @return
     * @throws Exception 异常信息
     */
    @Override
    public int updateSysMigrateModelList(List<SysMigrateModel> dtoList) throws Exception {
        try{
            // Passes the list straight through: no system fields are stamped and no audit entry is
            // written, unlike the single-row update.
            return sysMigrateModelDao.updateSysMigrateModelList(dtoList);
        } catch (Exception ex) {
            LOGGER.error("updateSysMigrateModelList出错：",ex);
            throw new DaoException(ex.getMessage(), ex);
        }
    }

    /**
     *  根据主键删除实体数据
     *
     * @param id 实体ID
     * @return 删除记录数
     * @throws Exception 异常信息
     */
    @Override
    public int deleteSysMigrateModelById(String id) throws Exception {
        // An empty or null id is rejected with a plain Exception before the try, so this case is
        // not wrapped in DaoException.
        if(StringUtils.isEmpty(id)) {
            throw new Exception("删除失败！传入的参数主键为null");
        }
        try{
            // The row is fetched and logged before it is deleted, so the audit entry still has the
            // full record; deleting first would leave only a null to log.
            SysLogUtil.log4Delete(findById(id));
            return sysMigrateModelDao.deleteSysMigrateModelById(id);
        } catch (Exception ex) {
            LOGGER.error("deleteSysMigrateModelById出错：",ex);
            throw new DaoException(ex.getMessage(), ex);
        }
    }

    /**
     *  用于批量删除实体数据的服务方法
     *
     * @param ids 实体数据ID 数组
     * @return int 删除记录数
     * @throws Exception 异常信息
     */
    @Override
    public int deleteSysMigrateModelByIds(String[] ids) throws Exception {
        int result = 0;
        // Deletes one id at a time, each audited, and sums the counts. For ids {a, b} where each
        // removes one row, the result is 2. A failure stops the loop, and earlier deletions have
        // already been issued.
        for(String id:ids){
            result += deleteSysMigrateModelById(id);
        }
        return result;
    }

    /**
     * 级联删除
     * @param id
     * @return 0 #删除成功
     *              1  #已经执行过任务，存在执行记录
     * @throws Exception
     */
    @Override
    public int deleteCascade(String id) throws Exception {
        try{
            // A model linked to any task is treated as having run a migration. It returns 1 and
            // leaves every row in place. With no links, it deletes the detail rows, then the model
            // itself, and returns 0. These deletes go straight to the DAOs without the audit log
            // used by deleteSysMigrateModelById.
            List<SysMigrateModelTask> modelTaskList = sysMigrateModelTaskService.queryByModelId(id);
            if(modelTaskList==null||modelTaskList.size()==0){
                //未执行过迁移命令
                sysMigrateModelDetailService.deleteSysMigrateModelDetailByModelId(id);
                sysMigrateModelDao.deleteSysMigrateModelById(id);
                return  0;
            }else{
                //已经执行过迁移命令
                return 1;
            }
        } catch (Exception ex) {
            LOGGER.error("deleteCascade出错：",ex);
            throw new DaoException(ex.getMessage(), ex);
        }
    }

    /**
     *  用于批量删除实体数据的服务方法，一次性删除多个实体
     *
     * @param idlist 实体数据集合
     * @return int 删除实体 数目
     * @throws Exception 异常信息
     */
    @Override
    public int deleteSysMigrateModelList(List<String> idlist) throws Exception {
        try{
            // This batch path rethrows the original exception rather than a DaoException and
            // writes no audit entries.
            return sysMigrateModelDao.deleteSysMigrateModelList(idlist);
        } catch (Exception ex) {
            LOGGER.error("deleteSysMigrateModelList出错：",ex);
            throw ex;
        }
    }

    /**
     *  私有方法,根据主键查询实体
     *
     * @param id 主键
     * @return SysMigrateModel 查询结果实体
     * @throws Exception 异常信息
     */
    private SysMigrateModel findById(String id) throws Exception {
        try {
            // Unlike querySysMigrateModelByPrimaryKey, this neither formats lastUpdateDateString
            // nor logs a query. It returns null for a missing id, which the update and delete
            // paths then hand on to logging.
            SysMigrateModel dto = sysMigrateModelDao.findSysMigrateModelById(id);
            return dto;
        } catch (Exception ex) {
            LOGGER.error("findById出错：",ex);
            throw new DaoException(ex.getMessage(), ex);
        }
    }
    /**
     * 保存模型（不存在则新增、存在则修改）
     * @param model
     * @param detailList
     * @return Map   updateReuslt: -1 修改冲突失败  id: 主键
     * @throws Exception
     */
    @Override
    public Map<String, String> saveCascade(SysMigrateModel model, List<SysMigrateModelDetail> detailList) throws Exception {
        //副表和主表同时修改，主表时间戳一致时，副表更新
        try{
            Map<String, String> map = new HashMap<>();
            // A blank id means insert. In that branch detailList must not be null, since its size
            // is read directly. The result map holds id and the new lastUpdateDateString, read
            // from model after the write has run, so the caller can use it as its next version
            // token.
            SimpleDateFormat lastUpdateDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //新增操作
            if (StringUtils.isBlank(model.getId())) {
                //主表新增
                String id = insertSysMigrateModel(model);
                //表字段映射表新增
                if(detailList.size() > 0){
                    for(SysMigrateModelDetail detail : detailList){
                        // New details take the model's generated id and copy its application id
                        // and org identity, so the detail rows match their parent.
                        detail.setModelId(id);
                        detail.setSysApplicationId(model.getSysApplicationId());
                        detail.setOrgIdentity(model.getOrgIdentity());
                    }
                    sysMigrateModelDetailService.insertSysMigrateModelDetailList(detailList);
                }
                map.put("id", id);
                map.put("lastUpdateDateString", lastUpdateDateTimeFormat.format(model.getLastUpdateDate()));
            } else {
                //修改操作
                String id =  model.getId();
                // The stored model is re-read so its formatted timestamp can be compared with the
                // one the client sent. Any mismatch puts "-1" under updateReuslt and skips every
                // write, so the map then carries no id.
                SysMigrateModel savedModel = querySysMigrateModelByPrimaryKey(id);
                //比较主表lastUpdateDateString，不一致则提示修改失败
                if(!savedModel.getLastUpdateDateString().equals(model.getLastUpdateDateString())){
                    map.put("updateReuslt", "-1");
                }else{
                    //修改字段映射（为空时删除全部字段映射）
                    if(detailList != null) {
                        List<SysMigrateModelDetail> savedDetailList = sysMigrateModelDetailService.queryByModelId(id);
                        // Detail rows are reconciled by id. With stored {A, B} and incoming {B,
                        // one with no id}, A is deleted, B is updated and the new row is inserted.
                        // An incoming detail with a null id never equals a stored id, so it is
                        // always inserted.
                        for (SysMigrateModelDetail savedDetail : savedDetailList) {
                            boolean existsFlag = false;
                            for (SysMigrateModelDetail detail : detailList) {
                                if (savedDetail.getId().equals(detail.getId())) {
                                    existsFlag = true;
                                    break;
                                }
                            }
                            if (!existsFlag) {
                                //删除条件对应数据
                                sysMigrateModelDetailService.deleteSysMigrateModelDetailById(savedDetail.getId());
                            }
                        }
                        for (SysMigrateModelDetail detail : detailList) {
                            boolean existsFlag = false;
                            for (SysMigrateModelDetail savedDetail : savedDetailList) {
                                if (savedDetail.getId().equals(detail.getId())) {
                                    existsFlag = true;
                                    break;
                                }
                            }
                            if (existsFlag) {
                                //更新条件（存在则更新）
                                detail.setSysApplicationId(model.getSysApplicationId());
                                detail.setOrgIdentity(model.getOrgIdentity());
                                sysMigrateModelDetailService.updateSysMigrateModelDetailSensitive(detail);
                            } else {
                                //插入条件（不存在则插入）
                                detail.setModelId(id);
                                detail.setSysApplicationId(model.getSysApplicationId());
                                detail.setOrgIdentity(model.getOrgIdentity());
                                sysMigrateModelDetailService.insertSysMigrateModelDetail(detail);
                            }
                        }
                    }
                    // The model row is updated after its details. A zero-row update here throws,
                    // and because the method has no transaction annotation, the detail changes
                    // already made are not undone by this code.
                    updateSysMigrateModelSensitive(model);
                    map.put("id", id);
                    map.put("lastUpdateDateString", lastUpdateDateTimeFormat.format(model.getLastUpdateDate()));
                }
            }
            return map;
        } catch (Exception ex) {
            LOGGER.error("saveCascadel出错：",ex);
            throw new DaoException(ex.getMessage(), ex);
        }
    }

    /**
     * 根据任务id获取模型列表
     * @param taskId
     * @return
     * @throws Exception
     */
    @Override
    public List<SysMigrateModel> queryByTaskId(String taskId) throws Exception {
        try {
            // Models come back in the order of the task's link rows. Each one is loaded through
            // querySysMigrateModelByPrimaryKey, so each is formatted and audit-logged, and a link
            // to a missing model fails the whole call.
            List<SysMigrateModel> dataList = new ArrayList<>();
            List<SysMigrateModelTask> modelTaskList = sysMigrateModelTaskService.queryByTaskId(taskId);
            for(SysMigrateModelTask modelTask :modelTaskList){
                SysMigrateModel model = querySysMigrateModelByPrimaryKey(modelTask.getModelId());
                dataList.add(model);
            }
            return dataList;
        } catch (Exception ex) {
            LOGGER.error("queryByTaskId出错：",ex);
            throw new DaoException(ex.getMessage(), ex);
        }
    }
    /**
     * 校验sql
     * @param sqlScript
     * @return
     */
    @Override
    @Transactional(readOnly = true)
    public String validSqlScript(String sqlScript) {
        String sql = "";
        // The result codes are "1" when the script does not start with SELECT (case-insensitive,
        // after trimming), "2" when the probe query throws, and "0" when it runs.
        if(!sqlScript.trim().toUpperCase().startsWith("SELECT")){
            return "1";
        }else{
            // (?s) lets the match span newlines, so a WHERE on any line is found. \b keeps words
            // such as "somewhere" from counting.
            if(sqlScript.toUpperCase().matches("(?s).*\\bWHERE\\b.*")){
                // Every whole-word where, in any case, gets the always-false condition. "select a
                // from t where x=1" becomes "select a from t where 1 != 1 AND  x=1", so the
                // statement is checked without returning rows.
                sql = sqlScript.trim().replaceAll("(?i)\\bwhere\\b","where 1 != 1 AND ");
            }else{
                //条件放在GROUP BY、ORDER BY、HAVING、LIMIT之前，没有则放在末尾
                sql = sqlScript.trim().replaceFirst("(?i)(?=\\s(group\\s+by|order\\s+by|having|limit)\\b)|$"," where 1 != 1");
            }
            //只读事务，校验后回滚，不留下脚本的任何修改
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            try{
                // Only whether the statement executes matters; the empty result is discarded and
                // any exception maps to "2".
                hibernateDao.findBySQL(sql);
            }catch (Exception e){
                return "2";
            }
            return "0";
        }
    }

    /**
     * 增量时间戳字段判断
     * @param dateField
     * @return
     */
    @Override
    public Boolean isValidDateField(String dateField) {
        //只接受 表名.字段名 形式的标识符
        if (!dateField.trim().matches("[\\w$]+\\.[\\w$]+")) {
            return false;
        }
        String[] dateFields = dateField.trim().split("\\.");
        // For "t_order.update_time" this builds "select update_time from t_order where 1 != 1". It
        // returns no rows but fails if the table or column cannot be resolved.
        String sql = "select "+dateFields[1] +" from "+dateFields[0]+" where 1 != 1";
        try{
            // Any exception from the probe, including a missing table or column, yields false;
            // only a statement that runs yields true.
            hibernateDao.findBySQL(sql);
        }catch (Exception e){
            return false;
        }
        return true;
    }

}
