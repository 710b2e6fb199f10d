package ixrano.platform6.migrate.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.migrate.dto.SysMigrateDb;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 数据库信息Dao 类。
 */
@MyBatisRepository
public interface SysMigrateDbDao {
    /**
     * 根据分页获取数据
     * @param bean 查询对象
     * @param org 当前租户
     * @param orderBy 排序参数
     * @return 分页查询列表数据
     */
    Page<SysMigrateDb> searchSysMigrateDbByPage(@Param("bean") SysMigrateDb bean, @Param("org") String org, @Param("P_OrderBy") String orderBy);

    /**
     * 根据分页获取数据
     * @param bean 查询对象
     * @param org 当前租户
     * @param orderBy 排序参数
     * @return  分页查询列表数据
     */
    Page<SysMigrateDb> searchSysMigrateDbByPageOr(@Param("bean") SysMigrateDb bean, @Param("org") String org, @Param("P_OrderBy") String orderBy);

    /**
     * 根据查询条件获取对应的数据
     * @param bean 查询对象
     * @return 查询获取的列表数据
     */
    List<SysMigrateDb> searchSysMigrateDb(SysMigrateDb bean);


    /**
     * 忽略大小写，根据查询条件获取数据库信息列表对象
     * @param bean 查询对象
     * @return 数据库信息列表对象
     */
    List<SysMigrateDb> searchSysMigrateDbIgnoreUpperLowerCase(SysMigrateDb bean);
    /**
     * 根据id获取对应的数据
     * @param id 对象id
     * @return 查询获取的对象
     */
    SysMigrateDb findSysMigrateDbById(String id);

    /**
     * 插入对象
     * @param bean 对象数据
     * @return 操作结果
     */
    int insertSysMigrateDb(SysMigrateDb bean);

    /**
     * 新增多个对象
     * @param dtoList 对象数据
     * @return 操作结果
     */
    int insertSysMigrateDbList(List<SysMigrateDb> dtoList);

    /**
     * 编辑对象
     * 如果传入的属性为null，更新的时候将保持原值
     * @param bean 对象数据
     * @return 操作结果
     */
    int updateSysMigrateDbSensitive(SysMigrateDb bean);

    /**
     * 编辑对象
     * 如果传入的属性为null，更新的时候将设置空值
     * @param bean 对象数据
     * @return 操作结果
     */
    int updateSysMigrateDbAll(SysMigrateDb bean);

    /**
     * 批量更新，非空白更新
     * @param dtoList 对象数据
     * @return 操作结果
     */
    int updateSysMigrateDbList(@Param("dtoList") List<SysMigrateDb> dtoList);


    /**
     * 根据ID删除对象
     * @param id 对象id
     * @return 删除结果
     */
    int deleteSysMigrateDbById(String id);

    /**
     * 批量删除对象数据
     * @param ids 对象id列表
     * @return 删除结果
     */
    int deleteSysMigrateDbList(List<String> ids);
}
