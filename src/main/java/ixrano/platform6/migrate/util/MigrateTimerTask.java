/*
 * Runs one scheduled migration for a task id. It calls the migration service, removes the task
 * from TimerUtil whatever the outcome, and logs one line for each recognised result code.
 */
package ixrano.platform6.migrate.util;

import ixrano.platform6.migrate.emun.MigrateDataResult;
import ixrano.platform6.migrate.service.SysMigrateTaskService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述: 迁移数据处理类
 */
public class MigrateTimerTask extends TimerTask {

    private static final Logger LOGGER = LoggerFactory.getLogger(MigrateTimerTask.class);

    private SysMigrateTaskService migrateTaskService;
    private String taskId;

    /**
     * taskId names the task both to the service and to TimerUtil.deleteTask.
     */
    public MigrateTimerTask(String taskId, SysMigrateTaskService migrateTaskService) {
        this.taskId = taskId;
        this.migrateTaskService = migrateTaskService;
    }

    /**
     * The task is deleted right after migrateData returns and again in the catch block, so it is
     * removed whether the migration returns or throws. A result code other than the four checked
     * produces no log line.
     */
    @Override
    public void run() {
        // A new SimpleDateFormat is made on every run; that class is not thread-safe, and this
        // instance stays local to the call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            LOGGER.info("迁移开始. Task ID:" + taskId + " Date:" + format.format(new Date()));

            // 启动迁移任务
            String resultCode =  migrateTaskService.migrateData(taskId, true);

            // 删除任务
            TimerUtil.deleteTask(taskId);

            if(MigrateDataResult.SUCCESS.getValue().equals(resultCode)) {
                LOGGER.info("迁移结束. Task ID:" + taskId + " Date:" + format.format(new Date()));
            } else if (MigrateDataResult.NO_DATASOURCE.getValue().equals(resultCode)) {
                LOGGER.info("迁移失败. Task ID:" + taskId + " Date:" + format.format(new Date()) + " info:没有配置数据源");
            }

            if (MigrateDataResult.EXCEPTION.getValue().equals(resultCode)) {
                LOGGER.info("迁移失败. Task ID:" + taskId + " Date:" + format.format(new Date()) + " info:发生异常");
            }

            if (MigrateDataResult.TASK_STARTING.getValue().equals(resultCode)) {
                LOGGER.info("迁移失败. Task ID:" + taskId + " Date:" + format.format(new Date()) + " info:该数据正在迁移中");
            }
        } catch (Exception e) {
            // 删除任务
            TimerUtil.deleteTask(taskId);

            LOGGER.error("迁移发生异常. Task ID:" + taskId + " Date:" + format.format(new Date()));
            LOGGER.error(e.getMessage());
        }
    }

}
