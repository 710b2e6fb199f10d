/*
 * Service for the model–task link records: most public methods wrap one call on
 * SysMigrateModelTaskDao, stamp generated ids and system properties on inserts, and write audit
 * entries through SysLogUtil for the single-row query, insert, update and delete. Paged searches
 * start paging just before the DAO query and hand back the resulting Page inside a QueryRespBean.
 * Both update paths first read the stored row through the private findById, merge the incoming
 * values with it, write that row, and treat a zero update count as stale data. Inside the try
 * blocks, DAO errors are logged and rethrown as DaoException carrying the original message;
 * deleteSysMigrateModelTaskList rethrows the original exception instead.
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
import ixrano.platform6.migrate.dao.SysMigrateModelTaskDao;
import ixrano.platform6.migrate.dto.SysMigrateModelTask;
import ixrano.platform6.migrate.service.SysMigrateModelTaskService;
import ixrano.platform6.modules.system.syslog.service.SysLogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * sys_migrate_model_task(迁移模块组件关联表)接口实现类
 */
@Service
public class SysMigrateModelTaskServiceImpl implements SysMigrateModelTaskService, Serializable
{
	private static final Logger LOGGER = LoggerFactory.getLogger(SysMigrateModelTaskServiceImpl.class);
	
	private static final long serialVersionUID = 1L;
	
	@Autowired
	private SysMigrateModelTaskDao sysMigrateModelTaskDao;
	
	@Override
	public QueryRespBean<SysMigrateModelTask> searchSysMigrateModelTaskByPage(QueryReqBean<SysMigrateModelTask> queryReqBean,String orgIdentity,String orderBy) throws Exception
	{
		try
		{
			// Paging is started right before the one DAO query it is meant to page, with nothing
			// run in between.
			PageHelper.startPage(queryReqBean.getPageParameter());
			
			SysMigrateModelTask searchParams = queryReqBean.getSearchParams();
			
			Page<SysMigrateModelTask> dataList = sysMigrateModelTaskDao.searchSysMigrateModelTaskByPage(searchParams,orgIdentity,orderBy);
			
			QueryRespBean<SysMigrateModelTask> queryRespBean = new QueryRespBean<>();
			// The Page from the DAO is stored as the result without per-row processing, unlike the
			// task-log page search.
			queryRespBean.setResult(dataList);
			
			return queryRespBean;
		}
		catch (Exception e)
		{
			LOGGER.error("searchSysMigrateModelTaskByPage出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
		
	}
	
	@Override
	public QueryRespBean<SysMigrateModelTask> searchSysMigrateModelTaskByPageOr(QueryReqBean<SysMigrateModelTask> queryReqBean,String orgIdentity,String orderBy) throws Exception
	{
		try
		{
			PageHelper.startPage(queryReqBean.getPageParameter());
			
			SysMigrateModelTask searchParams = queryReqBean.getSearchParams();
			
			Page<SysMigrateModelTask> dataList = sysMigrateModelTaskDao.searchSysMigrateModelTaskByPageOr(searchParams,orgIdentity,orderBy);
			
			QueryRespBean<SysMigrateModelTask> queryRespBean = new QueryRespBean<>();
			queryRespBean.setResult(dataList);
			
			return queryRespBean;
		}
		catch (Exception e)
		{
			LOGGER.error("searchSysMigrateModelTaskByPage出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
		
	}

	@Override
	public List<SysMigrateModelTask> searchSysMigrateModelTask(QueryReqBean<SysMigrateModelTask> queryReqBean) throws Exception
	{
		
		try
		{
			SysMigrateModelTask searchParams = queryReqBean.getSearchParams();
			
			List<SysMigrateModelTask> dataList = sysMigrateModelTaskDao.searchSysMigrateModelTask(searchParams);
			
			return dataList;
		}
		catch (Exception e)
		{
			LOGGER.error("searchSysMigrateModelTask出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}

	@Override
	public List<SysMigrateModelTask> searchSysMigrateModelTask(SysMigrateModelTask modelTask)
			throws Exception {
		try
		{
			List<SysMigrateModelTask> dataList = sysMigrateModelTaskDao.searchSysMigrateModelTask(modelTask);
			
			return dataList;
		}
		catch (Exception e)
		{
			LOGGER.error("searchSysMigrateModelTask出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}

	@Override
	public SysMigrateModelTask querySysMigrateModelTaskByPrimaryKey(String id) throws Exception
	{
		try
		{
			SysMigrateModelTask dto = sysMigrateModelTaskDao.findSysMigrateModelTaskById(id);
			
			// Records the read as an audit entry after the lookup; the private findById skips this
			// step.
			SysLogUtil.log4Query(dto);
			
			return dto;
		}
		catch (Exception e)
		{
			LOGGER.error("querySysMigrateModelTaskByPrimaryKey出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}

	@Override
	public List<SysMigrateModelTask> queryByModelId(String modelId) throws Exception {
		try
		{
			// The probe has only modelId set, so the generic search is reused; queryByTaskId does
			// the same with taskId.
			SysMigrateModelTask searchParams = new SysMigrateModelTask();
			searchParams.setModelId(modelId);
			List<SysMigrateModelTask> dataList = sysMigrateModelTaskDao.searchSysMigrateModelTask(searchParams);
			
			return dataList;
		}
		catch (Exception e)
		{
			LOGGER.error("queryByModelId出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}
	
	@Override
	public List<SysMigrateModelTask> queryByTaskId(String taskId) throws Exception {
		try
		{
			SysMigrateModelTask searchParams = new SysMigrateModelTask();
			searchParams.setTaskId(taskId);
			List<SysMigrateModelTask> dataList = sysMigrateModelTaskDao.searchSysMigrateModelTask(searchParams);
			
			return dataList;
		}
		catch (Exception e)
		{
			LOGGER.error("queryByTaskId出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}

	@Override
	public String insertSysMigrateModelTask(SysMigrateModelTask dto) throws Exception
	{
		try
		{
			// A fresh id overwrites any id the caller set, and it is set on the caller's object,
			// so the object and the return value carry the same id.
			String id = ComUtil.getId();
			dto.setId(id);
			PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
			
			sysMigrateModelTaskDao.insertSysMigrateModelTask(dto);
			
			// The audit entry is written only after the DAO insert returns, so an insert that
			// throws is not logged as done.
			SysLogUtil.log4Insert(dto);
			
			return id;
		}
		catch (Exception e)
		{
			LOGGER.error("insertSysMigrateModelTask出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}

	@Override
	public int insertSysMigrateModelTaskList(List<SysMigrateModelTask> dtoList) throws Exception
	{
		// Ids and insert properties are stamped outside the try, on the caller's own objects, so a
		// failure here is neither logged nor wrapped; a null list fails at the loop, and the batch
		// gets no audit entry.
		List<SysMigrateModelTask> insertList = new ArrayList<>();
		for(SysMigrateModelTask dto:dtoList){
			String id = ComUtil.getId();
			dto.setId(id);
			PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
			insertList.add(dto);
			
		}

		try
		{
			return sysMigrateModelTaskDao.insertSysMigrateModelTaskList(insertList);
		}
		catch (Exception e)
		{
			LOGGER.error("insertSysMigrateModelTaskList出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}

	@Override
	public int updateSysMigrateModelTask(SysMigrateModelTask dto) throws Exception
	{
		// Reads the stored row, audits new against old before anything changes, stamps update
		// properties on dto, merges dto and old with copyProperties, then writes old. There is no
		// try here, so exceptions pass up exactly as thrown.
		SysMigrateModelTask old = findById(dto.getId());
		SysLogUtil.log4Update(dto, old);
		PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
		PojoUtil.copyProperties(old, dto, true);
		
		int ret = sysMigrateModelTaskDao.updateSysMigrateModelTaskAll(old);
		// Zero affected rows is reported as stale data, with a message asking the caller to update
		// again.
		if (ret == 0)
		{
			throw new DaoException("数据失效，请重新更新");
		}
		
		return ret;
	}
	
	@Override
	public int updateSysMigrateModelTaskSensitive(SysMigrateModelTask dto) throws Exception 
	{
		
		try{
			// Same flow as the plain update but with the sensitive DAO write; the zero-count
			// DaoException is thrown inside the try, so it is logged and rewrapped in a new
			// DaoException with the same message.
			SysMigrateModelTask old = findById(dto.getId());
			SysLogUtil.log4Update(dto, old);
			PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
			PojoUtil.copyProperties(old, dto, true);
			
			int count=sysMigrateModelTaskDao.updateSysMigrateModelTaskSensitive(old);

			if (count==0)
			{
				throw new DaoException("数据失效，请重新更新");
			}

			return count;
		}
		
		catch (Exception e)
		{
			LOGGER.error("updateSysMigrateModelTaskSensitive出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}
	
	@Override
	public int updateSysMigrateModelTaskList(List<SysMigrateModelTask> dtoList) throws Exception
	{
		try
		{
			// Passes the list straight to the DAO: no update properties are stamped, no row is
			// reread and no audit entry is written.
			return sysMigrateModelTaskDao.updateSysMigrateModelTaskList(dtoList);
		}
		catch (Exception e)
		{
			LOGGER.error("updateSysMigrateModelTaskList出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}

	@Override
	public int deleteSysMigrateModelTaskById(String id) throws Exception
	{
		// Both null and "" are rejected before the try, with a plain Exception that is neither
		// logged nor wrapped.
		if (org.apache.commons.lang3.StringUtils.isEmpty(id))
		{
			throw new Exception("删除失败！传入的参数主键为null");
		}
		try
		{
			// The row is read before it is deleted, so the audit entry gets the record's content;
			// swapping the two calls would audit after the row is gone.
			SysLogUtil.log4Delete(findById(id));
			return sysMigrateModelTaskDao.deleteSysMigrateModelTaskById(id);
		}
		catch (Exception e)
		{
			LOGGER.error("deleteSysMigrateModelTaskById出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}
	
	@Override
	public int deleteSysMigrateModelTaskByIds(String[] ids) throws Exception
	{
		// Each id goes through deleteSysMigrateModelTaskById, so each gets the empty check and an
		// audit entry. The counts are summed: two ids deleting one row each give 2, and an empty
		// array gives 0. An exception on one id stops the loop after the earlier deletes have
		// already been issued.
		int result = 0;
		for (String id : ids)
		{
			result += deleteSysMigrateModelTaskById(id);
		}
		return result;
	}

	@Override
	public int deleteSysMigrateModelTaskList(List<String> idlist) throws Exception
	{
		try
		{
			// No empty check and no audit entry; the original exception is rethrown, not a
			// DaoException.
			return sysMigrateModelTaskDao.deleteSysMigrateModelTaskList(idlist);
		}
		catch (Exception e)
		{
			LOGGER.error("deleteSysMigrateModelTaskList出错：",e);
			throw e;
		}
	}
	
	/**
	 * Plain read with no audit entry, used by the update and delete paths.
	 */
	private SysMigrateModelTask findById(String id) throws Exception
	{
		try
		{
			SysMigrateModelTask dto = sysMigrateModelTaskDao.findSysMigrateModelTaskById(id);
			return dto;
		}
		catch (Exception e)
		{
			LOGGER.error("findById出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}

	@Override
	public int deleteSysMigrateModelTaskByTaskId(String taskId) throws Exception
	{
		// Rejects an empty taskId, then deletes directly, with no prior read and no audit entry;
		// returns the DAO's count.
		if (org.apache.commons.lang3.StringUtils.isEmpty(taskId))
		{
			throw new Exception("删除失败！传入的参数taskId为null");
		}
		try
		{
			return sysMigrateModelTaskDao.deleteSysMigrateModelTaskByTaskId(taskId);
		}
		catch (Exception e)
		{
			LOGGER.error("deleteSysMigrateModelTaskByTaskId出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}

	@Override
	public int deleteSysMigrateModelTaskByModelId(String modelId) throws Exception
	{
		// Same as the taskId delete, keyed on modelId.
		if (org.apache.commons.lang3.StringUtils.isEmpty(modelId))
		{
			throw new Exception("删除失败！传入的参数modelId为null");
		}
		try
		{
			return sysMigrateModelTaskDao.deleteSysMigrateModelTaskByModelId(modelId);
		}
		catch (Exception e)
		{
			LOGGER.error("deleteSysMigrateModelTaskByModelId出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}




};
