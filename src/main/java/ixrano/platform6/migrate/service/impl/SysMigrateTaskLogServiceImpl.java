/*
 * Service for the migration process log: most public methods wrap one call on
 * SysMigrateTaskLogDao, stamp generated ids and system properties on inserts, and write audit
 * entries through SysLogUtil for the single-row query, insert, update and delete. The plain page
 * search also fills each row's executing-user name through SysUserAPI, and the Or search does not.
 * Updates read the stored row through the private findById, merge the incoming values, write it,
 * and treat a zero count as stale data. Errors caught in try blocks are logged and rethrown as
 * DaoException, except in deleteSysMigrateTaskLogList.
 */
package ixrano.platform6.migrate.service.impl;

import ixrano.platform6.api.sysuser.SysUserAPI;
import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.PojoUtil;
import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.core.mybatis.pagehelper.PageHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.migrate.dao.SysMigrateTaskLogDao;
import ixrano.platform6.migrate.dto.SysMigrateTaskLog;
import ixrano.platform6.migrate.service.SysMigrateTaskLogService;
import ixrano.platform6.modules.system.syslog.service.SysLogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * sys_migrate_task_log(跨环境迁移过程日志表)接口实现类
 */
@Service
public class SysMigrateTaskLogServiceImpl implements SysMigrateTaskLogService, Serializable
{
	private static final Logger LOGGER = LoggerFactory.getLogger(SysMigrateTaskLogServiceImpl.class);
	
	private static final long serialVersionUID = 1L;
	
	@Autowired
	private SysMigrateTaskLogDao sysMigrateTaskLogDao;
	
	@Autowired
	private SysUserAPI sysUserAPI;
	
	@Override
	public QueryRespBean<SysMigrateTaskLog> searchSysMigrateTaskLogByPage(QueryReqBean<SysMigrateTaskLog> queryReqBean,String orgIdentity,String orderBy) throws Exception
	{
		try
		{
			// Paging is started directly before the DAO query it is meant to page.
			PageHelper.startPage(queryReqBean.getPageParameter());
			
			SysMigrateTaskLog searchParams = queryReqBean.getSearchParams();
			
			Page<SysMigrateTaskLog> dataList = sysMigrateTaskLogDao.searchSysMigrateTaskLogByPage(searchParams,orgIdentity,orderBy);
			
			//构造日志表返回结果集合时，usercode给为执行用户的username
			for(SysMigrateTaskLog log:dataList){
				// One user lookup per row on the page, so a page of 20 rows makes 20 calls. The
				// rows are changed inside the Page that is returned, and one failed lookup fails
				// the whole search.
				log.setExecUserName(sysUserAPI.getSysUserNameById(log.getExecUser()));
			}
			QueryRespBean<SysMigrateTaskLog> queryRespBean = new QueryRespBean<>();
			queryRespBean.setResult(dataList);
			
			return queryRespBean;
		}
		catch (Exception e)
		{
			LOGGER.error("searchSysMigrateTaskLogByPage出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
		
	}
	
	@Override
	public QueryRespBean<SysMigrateTaskLog> searchSysMigrateTaskLogByPageOr(QueryReqBean<SysMigrateTaskLog> queryReqBean,String orgIdentity,String orderBy) throws Exception
	{
		try
		{
			PageHelper.startPage(queryReqBean.getPageParameter());
			
			SysMigrateTaskLog searchParams = queryReqBean.getSearchParams();
			
			Page<SysMigrateTaskLog> dataList = sysMigrateTaskLogDao.searchSysMigrateTaskLogByPageOr(searchParams,orgIdentity,orderBy);
			
			QueryRespBean<SysMigrateTaskLog> queryRespBean = new QueryRespBean<>();
			queryRespBean.setResult(dataList);
			
			return queryRespBean;
		}
		catch (Exception e)
		{
			LOGGER.error("searchSysMigrateTaskLogByPage出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
		
	}

	@Override
	public List<SysMigrateTaskLog> searchSysMigrateTaskLog(QueryReqBean<SysMigrateTaskLog> queryReqBean) throws Exception
	{
		
		try
		{
			SysMigrateTaskLog searchParams = queryReqBean.getSearchParams();
			
			List<SysMigrateTaskLog> dataList = sysMigrateTaskLogDao.searchSysMigrateTaskLog(searchParams);
			
			return dataList;
		}
		catch (Exception e)
		{
			LOGGER.error("searchSysMigrateTaskLog出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}

	@Override
	public SysMigrateTaskLog querySysMigrateTaskLogByPrimaryKey(String id) throws Exception
	{
		try
		{
			SysMigrateTaskLog dto = sysMigrateTaskLogDao.findSysMigrateTaskLogById(id);
			
			// Audits the read; the private findById does not.
			SysLogUtil.log4Query(dto);
			
			return dto;
		}
		catch (Exception e)
		{
			LOGGER.error("querySysMigrateTaskLogByPrimaryKey出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}

	@Override
	public String insertSysMigrateTaskLog(SysMigrateTaskLog dto) throws Exception
	{
		try
		{
			// Generated id replaces any id the caller set and is returned; the audit entry follows
			// the DAO insert.
			String id = ComUtil.getId();
			dto.setId(id);
			PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
			
			sysMigrateTaskLogDao.insertSysMigrateTaskLog(dto);
			
			SysLogUtil.log4Insert(dto);
			
			return id;
		}
		catch (Exception e)
		{
			LOGGER.error("insertSysMigrateTaskLog出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}

	@Override
	public int insertSysMigrateTaskLogList(List<SysMigrateTaskLog> dtoList) throws Exception
	{
		// Stamping happens outside the try on the caller's objects, and the batch gets no audit
		// entry.
		List<SysMigrateTaskLog> insertList = new ArrayList<>();
		for(SysMigrateTaskLog dto:dtoList){
			String id = ComUtil.getId();
			dto.setId(id);
			PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
			insertList.add(dto);
			
		}

		try
		{
			return sysMigrateTaskLogDao.insertSysMigrateTaskLogList(insertList);
		}
		catch (Exception e)
		{
			LOGGER.error("insertSysMigrateTaskLogList出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}

	@Override
	public int updateSysMigrateTaskLog(SysMigrateTaskLog dto) throws Exception
	{
		// Reads old, audits, stamps update properties, merges dto with old and writes old; with no
		// try, errors pass up unwrapped, and a zero count means stale data.
		SysMigrateTaskLog old = findById(dto.getId());
		SysLogUtil.log4Update(dto, old);
		PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
		PojoUtil.copyProperties(old, dto, true);
		
		int ret = sysMigrateTaskLogDao.updateSysMigrateTaskLogAll(old);
		if (ret == 0)
		{
			throw new DaoException("数据失效，请重新更新");
		}
		
		return ret;
	}
	
	@Override
	public int updateSysMigrateTaskLogSensitive(SysMigrateTaskLog dto) throws Exception 
	{
		
		try{
			// Sensitive write; the zero-count DaoException is caught here and rewrapped with the
			// same message.
			SysMigrateTaskLog old = findById(dto.getId());
			SysLogUtil.log4Update(dto, old);
			PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
			PojoUtil.copyProperties(old, dto, true);
			
			int count=sysMigrateTaskLogDao.updateSysMigrateTaskLogSensitive(old);

			if (count==0)
			{
				throw new DaoException("数据失效，请重新更新");
			}

			return count;
		}
		
		catch (Exception e)
		{
			LOGGER.error("updateSysMigrateTaskLogSensitive出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}
	
	@Override
	public int updateSysMigrateTaskLogList(List<SysMigrateTaskLog> dtoList) throws Exception
	{
		try
		{
			// Straight pass-through: no properties are stamped and no audit entry is written.
			return sysMigrateTaskLogDao.updateSysMigrateTaskLogList(dtoList);
		}
		catch (Exception e)
		{
			LOGGER.error("updateSysMigrateTaskLogList出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}

	@Override
	public int deleteSysMigrateTaskLogById(String id) throws Exception
	{
		// null or "" is rejected with a plain Exception before the try.
		if (org.apache.commons.lang3.StringUtils.isEmpty(id))
		{
			throw new Exception("删除失败！传入的参数主键为null");
		}
		try
		{
			// Reads the row before deleting it so the audit entry holds its content.
			SysLogUtil.log4Delete(findById(id));
			return sysMigrateTaskLogDao.deleteSysMigrateTaskLogById(id);
		}
		catch (Exception e)
		{
			LOGGER.error("deleteSysMigrateTaskLogById出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}
	
	@Override
	public int deleteSysMigrateTaskLogByIds(String[] ids) throws Exception
	{
		// Sums the per-id counts; an empty array gives 0, and a failure stops the loop after the
		// earlier deletes have been issued.
		int result = 0;
		for (String id : ids)
		{
			result += deleteSysMigrateTaskLogById(id);
		}
		return result;
	}

	@Override
	public int deleteSysMigrateTaskLogList(List<String> idlist) throws Exception
	{
		try
		{
			// Rethrows the original exception unwrapped, with no audit entry.
			return sysMigrateTaskLogDao.deleteSysMigrateTaskLogList(idlist);
		}
		catch (Exception e)
		{
			LOGGER.error("deleteSysMigrateTaskLogList出错：",e);
			throw e;
		}
	}
	
	/**
	 * Read without an audit entry, used by the update and delete paths.
	 */
	private SysMigrateTaskLog findById(String id) throws Exception
	{
		try
		{
			SysMigrateTaskLog dto = sysMigrateTaskLogDao.findSysMigrateTaskLogById(id);
			return dto;
		}
		catch (Exception e)
		{
			LOGGER.error("findById出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}

	@Override
	public int deleteSysMigrateTaskLogByTaskId(String taskId) throws Exception
	{
		// Rejects an empty taskId, then deletes without a prior read or an audit entry.
		if (org.apache.commons.lang3.StringUtils.isEmpty(taskId))
		{
			throw new Exception("删除失败！传入的参数taskId为null");
		}
		try
		{
			return sysMigrateTaskLogDao.deleteSysMigrateTaskLogByTaskId(taskId);
		}
		catch (Exception e)
		{
			LOGGER.error("deleteSysMigrateTaskLogByTaskId出错：",e);
			throw new DaoException(e.getMessage(), e);
		}
	}




};
