/*
 * Provides the service operations for migration model detail records by delegating each query,
 * insert, update and delete to SysMigrateModelDetailDao. Most failures are logged and rethrown as
 * DaoException with the original message and cause. Inserts assign a new id from ComUtil.getId and
 * set system fields through PojoUtil.setSysProperties before the DAO call. Single-record updates
 * load the stored row, copy the incoming values onto it and write it back, failing when no row is
 * affected. Single-record query, insert, update and delete also pass records to SysLogUtil.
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
import ixrano.platform6.migrate.dao.SysMigrateModelDetailDao;
import ixrano.platform6.migrate.dto.SysMigrateModelDetail;
import ixrano.platform6.migrate.service.SysMigrateModelDetailService;
import ixrano.platform6.modules.system.syslog.service.SysLogUtil;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 数据迁移-迁移模型详情表接口实现
 */
@Service
public class SysMigrateModelDetailServiceImpl implements SysMigrateModelDetailService,Serializable
{
	/**
	 * The logger is created for the service interface class rather than this implementation, so
	 * entries are recorded under the interface name.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysMigrateModelDetailService.class);

	private static final long serialVersionUID = 1L;
	@Autowired
	private SysMigrateModelDetailDao sysMigrateModelDetailDao;

	@Override
	public QueryRespBean<SysMigrateModelDetail> searchSysMigrateModelDetailByPage(QueryReqBean<SysMigrateModelDetail> queryReqBean,String orgIdentity,String orderBy) throws Exception {
		try {
			// The page parameter is registered just before the DAO query so that this query comes
			// back as a Page; no other query should run between the two calls.
			PageHelper.startPage(queryReqBean.getPageParameter());
			SysMigrateModelDetail searchParams = queryReqBean.getSearchParams();
			Page<SysMigrateModelDetail> dataList = sysMigrateModelDetailDao.searchSysMigrateModelDetailByPage(searchParams,orgIdentity,orderBy);
			QueryRespBean<SysMigrateModelDetail> queryRespBean = new QueryRespBean<SysMigrateModelDetail>();
			queryRespBean.setResult(dataList);
			return queryRespBean;

		} catch (Exception e) {

			LOGGER.error("searchSysMigrateModelDetailByPage出错：", e);

			// Any failure, including a null queryReqBean, reaches the caller as a DaoException
			// that keeps the original message and cause.
			throw new DaoException(e.getMessage(), e);

		}
	}
	@Override
	public QueryRespBean<SysMigrateModelDetail> searchSysMigrateModelDetailByPageOr(QueryReqBean<SysMigrateModelDetail> queryReqBean,String orgIdentity,String orderBy) throws Exception {
		try {
			// Same flow as the paged search above except for the DAO method called; the error log
			// reuses that method's name.
			PageHelper.startPage(queryReqBean.getPageParameter());
			SysMigrateModelDetail searchParams = queryReqBean.getSearchParams();
			Page<SysMigrateModelDetail> dataList = sysMigrateModelDetailDao.searchSysMigrateModelDetailByPageOr(searchParams,orgIdentity,orderBy);
			QueryRespBean<SysMigrateModelDetail> queryRespBean = new QueryRespBean<SysMigrateModelDetail>();
			queryRespBean.setResult(dataList);
			return queryRespBean;

		} catch (Exception e) {

			LOGGER.error("searchSysMigrateModelDetailByPage出错：", e);

			throw new DaoException(e.getMessage(), e);

		}
	}
	@Override
	public List<SysMigrateModelDetail> searchSysMigrateModelDetail(QueryReqBean<SysMigrateModelDetail> queryReqBean) throws Exception {
        try {
            SysMigrateModelDetail searchParams = queryReqBean.getSearchParams();
            // No page setting is registered here, so the DAO returns every matching row.
            List<SysMigrateModelDetail> dataList = sysMigrateModelDetailDao.searchSysMigrateModelDetail(searchParams);         
            return dataList;

        } catch (Exception e) {

            LOGGER.error("searchSysMigrateModelDetail出错：", e);

            throw new DaoException(e.getMessage(), e);

        }
    }

    @Override
    public SysMigrateModelDetail querySysMigrateModelDetailByPrimaryKey(String id) throws Exception {
        try {
            SysMigrateModelDetail dto = sysMigrateModelDetailDao.findSysMigrateModelDetailById(id);
            SysLogUtil.log4Query(dto);
            return dto;

        } catch (Exception e) {

            LOGGER.error("querySysMigrateModelDetailByPrimaryKey出错：", e);

            throw new DaoException(e.getMessage(), e);

        }
    }
     /**
	 * 根据模型id查询迁移模型详情
	 *
	 * @param modelId 模型迁移id
	 */
	@Override
	public List<SysMigrateModelDetail> queryByModelId(String modelId) throws Exception{
		try {
			// A blank modelId returns null rather than an empty list, so callers must check for
			// null before iterating.
			if (StringUtils.isNotBlank(modelId)) {
				SysMigrateModelDetail searchParams = new SysMigrateModelDetail();
				searchParams.setModelId(modelId);
				return sysMigrateModelDetailDao.searchSysMigrateModelDetail(searchParams);
			} else {
				return null;
			}
		} catch (Exception e) {
			LOGGER.error("searchSysMigrateModelDetail出错：", e);
			throw new DaoException(e.getMessage(), e);
		}
	}
	@Override
    public String insertSysMigrateModelDetail(SysMigrateModelDetail dto) throws Exception {
        try {
           // A fresh id is generated on every call and replaces any id already set on dto; the
           // same id is returned to the caller.
           String id = ComUtil.getId();
            dto.setId(id);
            PojoUtil.setSysProperties(dto,PlatformConstant.OpType.insert);          
            sysMigrateModelDetailDao.insertSysMigrateModelDetail(dto);
            SysLogUtil.log4Insert(dto);
            return id;

        } catch (Exception e) {

            LOGGER.error("insertSysMigrateModelDetail出错：", e);

            throw new DaoException(e.getMessage(), e);

        }
    }
    @Override
    public int insertSysMigrateModelDetailList(List<SysMigrateModelDetail> dtoList) throws Exception {
        // Counts rows as they are inserted; a failure partway through throws, and the rows already
        // inserted are not removed by this method.
        int count=0;
        try {
          
            // A null list fails here and is rethrown as a DaoException. Unlike the single insert,
            // no SysLogUtil call is made per row.
            for (SysMigrateModelDetail dto : dtoList) {
                String id = ComUtil.getId();
                dto.setId(id);
                PojoUtil.setSysProperties(dto,PlatformConstant.OpType.insert);        
                sysMigrateModelDetailDao.insertSysMigrateModelDetail(dto);
                count++;
              
            }
            return count;

        } catch (Exception e) {

            LOGGER.error("insertSysMigrateModelDetailList出错：", e);

            throw new DaoException(e.getMessage(), e);

        }
    }
    @Override
    public int updateSysMigrateModelDetail(SysMigrateModelDetail dto) throws Exception {
        // Not inside a try block, so DAO errors and the stale-data DaoException below reach the
        // caller without the extra logging and wrapping the other methods apply.
        SysMigrateModelDetail old = findById(dto.getId());
        // Logged before any property changes, so both the incoming values and the stored values
        // are recorded.
        SysLogUtil.log4Update(dto, old);
        PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
        PojoUtil.copyProperties(old, dto,true);
        
        // The stored record old is what gets written, so the copy above is what carries dto's
        // changes into the update.
        int ret = sysMigrateModelDetailDao.updateSysMigrateModelDetailAll(old);
        // Zero affected rows is treated as stale data: for example, if another call deleted or
        // changed the row after findById, the update matches nothing and this throws.
        if(ret==0){
            throw new DaoException("数据失效，请重新更新");
        }
        return ret;

    }

    @Override
    public int updateSysMigrateModelDetailSensitive(SysMigrateModelDetail dto) throws Exception {
        try {
            SysMigrateModelDetail old = findById(dto.getId());
            SysLogUtil.log4Update(dto, old);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);        
            PojoUtil.copyProperties(old, dto,true);         
            
            // Same as the full update except for the DAO method; here the stale-data DaoException
            // is caught below and wrapped in another DaoException with the same message.
            int count = sysMigrateModelDetailDao.updateSysMigrateModelDetailSensitive(old);
            if(count==0){
                throw new DaoException("数据失效，请重新更新");
            }
            return count;

        } catch (Exception e) {

            LOGGER.error("updateSysMigrateModelDetailSensitive出错：", e);

            throw new DaoException(e.getMessage(), e);

        }
    }
    @Override
    public int updateSysMigrateModelDetailList(List<SysMigrateModelDetail> dtoList) throws Exception {
        try {
            // The list goes straight to the DAO with no system properties set and no SysLogUtil
            // call.
            return sysMigrateModelDetailDao.updateSysMigrateModelDetailList(dtoList);

        } catch (Exception e) {

            LOGGER.error("updateSysMigrateModelDetailList出错：", e);

            throw new DaoException(e.getMessage(), e);

        }
    }

    @Override
    public int deleteSysMigrateModelDetailById(String id) throws Exception {
        // Only null or empty ids are rejected here, so a whitespace id passes. This plain
        // Exception is thrown outside the try block and is not wrapped in a DaoException.
        if (StringUtils.isEmpty(id)) {
            throw new Exception("删除失败！传入的参数主键为null");
        }
        int number = 0;
        try {
            
            // The record is fetched and logged before the delete, which costs one extra read per
            // deleted id.
            SysLogUtil.log4Delete(findById(id));
            number = sysMigrateModelDetailDao.deleteSysMigrateModelDetailById(id);
           
        } catch (Exception e) {

            LOGGER.error("deleteSysMigrateModelDetailById出错：", e);

            throw new DaoException(e.getMessage(), e);

        }
        return number;
    }


    @Override
    public int deleteSysMigrateModelDetailByIds(String[] ids) throws Exception {
        int result = 0;
        // Each id goes through the single delete, so the total is the sum of rows removed; for
        // ["a","b"] where only "a" exists the result is 1. An empty id stops the loop after
        // earlier ids were already deleted.
        for (String id : ids) {
            result += deleteSysMigrateModelDetailById(id);
        }
        return result;
    }

    @Override
    public int deleteSysMigrateModelDetailList(List<String> idlist) throws Exception {
        int number = 0;
        try {
            number = sysMigrateModelDetailDao.deleteSysMigrateModelDetailList(idlist);
            return number;
        } catch (Exception e) {

            LOGGER.error("deleteSysMigrateModelDetailList出错：", e);

            // Unlike the other methods, the original exception is rethrown unwrapped.
            throw e;

        }
    }
    
   
     @Override
	public int deleteSysMigrateModelDetailByModelId(String modelId) throws Exception {

        // Same guard as the single delete: only null or empty values are rejected, with a plain
        // Exception.
        if (StringUtils.isEmpty(modelId)) {
            throw new Exception("删除失败！传入的参数modelId为null");
        }
        int number = 0;
        try {

            number=sysMigrateModelDetailDao.deleteSysMigrateModelDetailByModelId(modelId);

        } catch (Exception e) {

            LOGGER.error("deleteSysMigrateModelDetailByModelId：", e);

            throw new DaoException(e.getMessage(), e);

        }
        return number;
    }
    /**
     * 根据id获得pojo
     */
    private SysMigrateModelDetail findById(String id) throws Exception {
        // Used by the update and delete methods to load the stored row. Unlike
        // querySysMigrateModelDetailByPrimaryKey, it makes no SysLogUtil query call.
        try {
            SysMigrateModelDetail dto = sysMigrateModelDetailDao.findSysMigrateModelDetailById(id);
            return dto;

        } catch (Exception e) {

            LOGGER.error("findById出错：", e);

            throw new DaoException(e.getMessage(), e);

        }
    }
   
    
}
