package ixrano.platform6.migrate.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.migrate.dto.SysMigrateTaskLog;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 迁移日志Dao 类。
 */
@MyBatisRepository
public interface SysMigrateTaskLogDao {
    /**
     * 根据分页获取数据
     * @param bean 查询对象
     * @param org 当前租户
     * @param orderBy 排序参数
     * @return 分页查询列表数据
     */
    Page<SysMigrateTaskLog> searchSysMigrateTaskLogByPage(@Param("bean") SysMigrateTaskLog bean, @Param("org") String org, @Param("P_OrderBy") String orderBy);

    /**
     * 根据分页获取数据
     * @param bean 查询对象
     * @param org 当前租户
     * @param orderBy 排序参数
     * @return  分页查询列表数据
     */
    Page<SysMigrateTaskLog> searchSysMigrateTaskLogByPageOr(@Param("bean") SysMigrateTaskLog bean, @Param("org") String org, @Param("P_OrderBy") String orderBy);

    /**
     * 根据查询条件获取对应的数据
     * @param bean 查询对象
     * @return 查询获取的列表数据
     */
    List<SysMigrateTaskLog> searchSysMigrateTaskLog(SysMigrateTaskLog bean);

    /**
     * 根据id获取对应的数据
     * @param id 对象id
     * @return 查询获取的对象
     */
    SysMigrateTaskLog findSysMigrateTaskLogById(String id);

    /**
     * 插入对象
     * @param bean 对象数据
     * @return 操作结果
     */
    int insertSysMigrateTaskLog(SysMigrateTaskLog bean);

    /**
     * 新增多个对象
     * @param dtoList 对象数据
     * @return 操作结果
     */
    int insertSysMigrateTaskLogList(List<SysMigrateTaskLog> dtoList);

    /**
     * 编辑对象
     * 如果传入的属性为null，更新的时候将保持原值
     * @param bean 对象数据
     * @return 操作结果
     */
    int updateSysMigrateTaskLogSensitive(SysMigrateTaskLog bean);

    /**
     * 编辑对象
     * 如果传入的属性为null，更新的时候将设置空值
     * @param bean 对象数据
     * @return 操作结果
     */
    int updateSysMigrateTaskLogAll(SysMigrateTaskLog bean);

    /**
     * 批量更新，非空白更新
     * @param dtoList 对象数据
     * @return 操作结果
     */
    int updateSysMigrateTaskLogList(@Param("dtoList") List<SysMigrateTaskLog> dtoList);


    /**
     * 根据ID删除对象
     * @param id 对象id
     * @return 删除结果
     */
    int deleteSysMigrateTaskLogById(String id);

    /**
     * 批量删除对象数据
     * @param ids 对象id列表
     * @return 删除结果
     */
    int deleteSysMigrateTaskLogList(List<String> ids);

    /**
     * 根据迁移任务id删除日志
     * @param taskId 迁移任务id
     * @return 删除结果
     */
    int deleteSysMigrateTaskLogByTaskId(String taskId);
}
