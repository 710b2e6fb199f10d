package ixrano.platform6.migrate.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.migrate.dto.SysMigrateTask;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 迁移任务Dao 类。
 */
@MyBatisRepository
public interface SysMigrateTaskDao {
    /**
     * 根据分页获取数据
     * @param bean 查询对象
     * @param org 当前租户
     * @param orderBy 排序参数
     * @return 分页查询列表数据
     */
    Page<SysMigrateTask> searchSysMigrateTaskByPage(@Param("bean") SysMigrateTask bean, @Param("org") String org, @Param("P_OrderBy") String orderBy);

    /**
     * 根据分页获取数据
     * @param bean 查询对象
     * @param org 当前租户
     * @param orderBy 排序参数
     * @return  分页查询列表数据
     */
    Page<SysMigrateTask> searchSysMigrateTaskByPageOr(@Param("bean") SysMigrateTask bean, @Param("org") String org, @Param("P_OrderBy") String orderBy);

    /**
     * 根据查询条件获取对应的数据
     * @param bean 查询对象
     * @return 查询获取的列表数据
     */
    List<SysMigrateTask> searchSysMigrateTask(SysMigrateTask bean);

    /**
     * 根据id获取对应的数据
     * @param id 对象id
     * @return 查询获取的对象
     */
    SysMigrateTask findSysMigrateTaskById(String id);

    /**
     * 插入对象
     * @param bean 对象数据
     * @return 操作结果
     */
    int insertSysMigrateTask(SysMigrateTask bean);

    /**
     * 新增多个对象
     * @param dtoList 对象数据
     * @return 操作结果
     */
    int insertSysMigrateTaskList(List<SysMigrateTask> dtoList);

    /**
     * 编辑对象
     * 如果传入的属性为null，更新的时候将保持原值
     * @param bean 对象数据
     * @return 操作结果
     */
    int updateSysMigrateTaskSensitive(SysMigrateTask bean);

    /**
     * 编辑对象
     * 如果传入的属性为null，更新的时候将设置空值
     * @param bean 对象数据
     * @return 操作结果
     */
    int updateSysMigrateTaskAll(SysMigrateTask bean);

    /**
     * 批量更新，非空白更新
     * @param dtoList 对象数据
     * @return 操作结果
     */
    int updateSysMigrateTaskList(@Param("dtoList") List<SysMigrateTask> dtoList);


    /**
     * 根据ID删除对象
     * @param id 对象id
     * @return 删除结果
     */
    int deleteSysMigrateTaskById(String id);

    /**
     * 批量删除对象数据
     * @param ids 对象id列表
     * @return 删除结果
     */
    int deleteSysMigrateTaskList(List<String> ids);
}
