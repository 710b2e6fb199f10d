/*
 * Drives the task controller over HTTP: its screens, the paged grid, saving and updating tasks
 * together with their model links and timer schedule, deleting tasks with their logs, and reading
 * and testing database configs. Before each test, setUp creates a uniquely named target and source
 * config and two empty models, so screen and grid assertions can search for those names and ids. A
 * task is saved as task JSON plus a JSON list of model ids, and its id is then found by searching
 * for its name. The services and TimerUtil are read directly to check what the controller wrote or
 * scheduled.
 */
package ixrano.platform6.migrate;

import static ixrano.platform6.migrate.ControllerCalls.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.migrate.dto.SysMigrateDb;
import ixrano.platform6.migrate.dto.SysMigrateModel;
import ixrano.platform6.migrate.dto.SysMigrateModelTask;
import ixrano.platform6.migrate.dto.SysMigrateTask;
import ixrano.platform6.migrate.dto.SysMigrateTaskLog;
import ixrano.platform6.migrate.emun.DataBaseUsageType;
import ixrano.platform6.migrate.emun.ExecStatus;
import ixrano.platform6.migrate.emun.ExecType;
import ixrano.platform6.migrate.service.SysMigrateDbService;
import ixrano.platform6.migrate.service.SysMigrateModelService;
import ixrano.platform6.migrate.service.SysMigrateModelTaskService;
import ixrano.platform6.migrate.service.SysMigrateTaskLogService;
import ixrano.platform6.migrate.service.SysMigrateTaskService;
import ixrano.platform6.migrate.util.TimerUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;

/** The task controller over HTTP, through the REST resources, on MariaDB. */
@MigrateTest
class SysMigrateTaskControllerTest {

    private static final String T = "/migrate/sysMigrateTaskController/";

    @Autowired
    private TestRestTemplate http;
    @Autowired
    private SysMigrateDbService dbService;
    @Autowired
    private SysMigrateModelService modelService;
    @Autowired
    private SysMigrateModelTaskService modelTaskService;
    @Autowired
    private SysMigrateTaskService taskService;
    @Autowired
    private SysMigrateTaskLogService taskLogService;

    /**
     * Fields below are reset by setUp before every test.
     */
    private ControllerCalls calls;
    private String targetDbId;
    private String targetDbName;
    private String sourceDbName;
    private String modelOne;
    private String modelTwo;

    @BeforeEach
    void setUp() throws Exception {
        calls = new ControllerCalls(http);
        targetDbName = "target " + ComUtil.getId();
        targetDbId = dbService.insertSysMigrateDb(db(targetDbName, DataBaseUsageType.TARGET_DB));
        sourceDbName = "source " + ComUtil.getId();
        dbService.insertSysMigrateDb(db(sourceDbName, DataBaseUsageType.SOURCE_DB));
        modelOne = model("model one " + ComUtil.getId());
        modelTwo = model("model two " + ComUtil.getId());
    }

    /**
     * Only name, type and usage are set; usage decides which screens list the config.
     */
    private static SysMigrateDb db(String name, DataBaseUsageType usage) {
        SysMigrateDb db = new SysMigrateDb();
        db.setDbName(name);
        db.setDbType("MYSQL");
        db.setDbUsage(usage.getValue());
        return db;
    }

    /**
     * Saves a model with no details and returns its new id.
     */
    private String model(String name) throws Exception {
        SysMigrateModel model = new SysMigrateModel();
        model.setName(name);
        return modelService.saveCascade(model, Collections.emptyList()).get("id");
    }

    /**
     * Every task points at this test's target config and covers January 2026; execDate may be null
     * for manual tasks.
     */
    private Map<String, Object> task(String name, ExecType execType, String execDate) {
        Map<String, Object> task = new HashMap<>();
        task.put("name", name);
        task.put("dbId", targetDbId);
        task.put("dataStartDate", "2026-01-01");
        task.put("dataEndDate", "2026-01-31");
        task.put("execType", execType.getValue());
        task.put("execDate", execDate);
        return task;
    }

    /**
     * The save answer is only checked for success, so the id is found by searching for the task's
     * name; names must therefore be unique, because get(0) takes the first match.
     */
    private String save(Map<String, Object> task, String... modelIds) throws Exception {
        List<Map<String, String>> links = List.of(modelIds).stream()
                .map(id -> Map.of("modelId", id)).collect(Collectors.toList());
        Map<String, Object> answer = calls.post(T + "save", "taskData", json(task), "modelTaskData", json(links));
        assertEquals("success", answer.get("flag"));
        SysMigrateTask byName = new SysMigrateTask();
        byName.setName((String) task.get("name"));
        return taskService.searchSysMigrateTask(byName).get(0).getId();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> get(String taskId) throws Exception {
        Map<String, Object> answer = calls.post(T + "getSysMigrateTask", "taskId", taskId);
        assertEquals("success", answer.get("flag"));
        return (Map<String, Object>) answer.get("data");
    }

    private List<String> modelIds(String taskId) throws Exception {
        return modelTaskService.queryByTaskId(taskId).stream().map(SysMigrateModelTask::getModelId).collect(Collectors.toList());
    }

    @Test
    void showsTaskScreens() throws Exception {
        String id = save(task("screens " + ComUtil.getId(), ExecType.MANUAL, null), modelOne);
        // The manage screen refers to the grid's action name.
        assertTrue(calls.get(T + "toSysMigrateTaskManage").contains("getSysMigrateTasksByPage"));

        String add = calls.get(T + "initAddData");
        // The add screen offers both models and the target config but not the source config.
        assertTrue(add.contains(modelOne) && add.contains(modelTwo) && add.contains(targetDbId));
        assertFalse(add.contains(sourceDbName));

        String edit = calls.get(T + "initEditData/" + id);
        // The edit screen marks the linked model as checked, leaves the other unchecked, and shows
        // the task's config and end date.
        assertTrue(edit.contains("value=\"" + modelOne + "\" checked"));
        assertTrue(edit.contains("value=\"" + modelTwo + "\">"));
        assertTrue(edit.contains(targetDbId) && edit.contains("2026-01-31"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void listsTasksPagedFilteredAndSorted() throws Exception {
        // Each name ends with the target config's id, and keyWord filters by that id, so the grid
        // sees exactly these three tasks.
        for (String name : List.of("b", "c", "a")) {
            save(task(name + " " + targetDbId, ExecType.MANUAL, null), modelOne);
        }
        String keyWord = json(Map.of("dbId", targetDbId));
        // Page 1 with 2 rows per page, sorted by name descending: 3 records give 2 pages, and the
        // rows are c then b.
        Map<String, Object> grid = calls.post(T + "getSysMigrateTasksByPage",
                "page", "1", "rows", "2", "keyWord", keyWord, "sidx", "name", "sord", "desc");
        assertEquals(3, grid.get("records"));
        assertEquals(1, grid.get("page"));
        assertEquals(2, grid.get("total"));
        List<Map<String, Object>> rows = (List<Map<String, Object>>) grid.get("rows");
        assertEquals(List.of("c " + targetDbId, "b " + targetDbId), rows.stream().map(r -> r.get("name")).collect(Collectors.toList()));
        // Each row carries the end date as yyyy-MM-dd text and the target config's name.
        assertEquals("2026-01-31", rows.get(0).get("dataEndDate"));
        assertEquals(targetDbName, rows.get(0).get("dbName"));

        // An unknown sort column still returns page 2, with the one remaining task.
        grid = calls.post(T + "getSysMigrateTasksByPage",
                "page", "2", "rows", "2", "keyWord", keyWord, "sidx", "nonsense", "sord", "asc");
        assertEquals(1, ((List<?>) grid.get("rows")).size());
    }

    @Test
    void savesUpdatesAndSchedulesTasks() throws Exception {
        // An AUTO task with a future execDate starts as NO_START, keeps its date text, is linked
        // to modelOne and gets a timer entry.
        String id = save(task("auto " + ComUtil.getId(), ExecType.AUTO, "2099-01-01 10:00:00"), modelOne);
        Map<String, Object> saved = get(id);
        assertEquals(ExecStatus.NO_START.getValue(), saved.get("execStatus"));
        assertEquals("2099-01-01 10:00:00", saved.get("execDate"));
        assertEquals(List.of(modelOne), modelIds(id));
        assertNotNull(TimerUtil.getTask(id));

        // The update sends the saved stamp as its version and changes the name, the type and the
        // linked model.
        Map<String, Object> update = task("manual now", ExecType.MANUAL, null);
        update.put("id", id);
        update.put("lastUpdateDateString", saved.get("lastUpdateDateString"));
        // Stamps have one-second precision; the sleep keeps the old stamp from matching again
        // after this update, so the stale resend below is rejected.
        Thread.sleep(1000);
        Map<String, Object> answer = calls.post(T + "update", "taskData", json(update),
                "modelTaskData", json(List.of(Map.of("modelId", modelTwo))));
        // "1" means the update applied: the link now points to modelTwo only, and switching to
        // MANUAL removed the timer entry.
        assertEquals("1", answer.get("result"));
        assertEquals("manual now", get(id).get("name"));
        assertEquals(List.of(modelTwo), modelIds(id));
        assertNull(TimerUtil.getTask(id));

        // Resending the same stamp after the update answers "-1" and leaves the name unchanged.
        update.put("name", "stale");
        answer = calls.post(T + "update", "taskData", json(update), "modelTaskData", "[]");
        assertEquals("-1", answer.get("result"));
        assertEquals("manual now", get(id).get("name"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void deletesTasksUnlessRunningAndListsTheirLogs() throws Exception {
        String id = save(task("delete " + ComUtil.getId(), ExecType.AUTO, "2099-01-01 10:00:00"), modelOne);
        for (int i = 0; i < 2; i++) {
            SysMigrateTaskLog log = new SysMigrateTaskLog();
            log.setTaskId(id);
            log.setExecUser("1");
            // Each log takes the task's org identity, so the log page can find it.
            log.setOrgIdentity((String) get(id).get("orgIdentity"));
            taskLogService.insertSysMigrateTaskLog(log);
        }
        Map<String, Object> logs = calls.post(T + "getSysMigrateTaskLogByPage", "taskId", id, "page", "1", "rows", "10");
        assertEquals(2, logs.get("records"));
        // The log page resolves execUser "1" to the user name "admin".
        assertEquals("admin", ((List<Map<String, Object>>) logs.get("rows")).get(0).get("execUserName"));

        // While the task is STARTING, delete still answers "success" but the task remains.
        SysMigrateTask running = new SysMigrateTask();
        running.setId(id);
        running.setExecStatus(ExecStatus.STARTING.getValue());
        taskService.updateSysMigrateTaskSensitive(running);
        assertEquals("success", calls.postBody(T + "delete", id).get("flag"));
        assertEquals(id, get(id).get("id"));

        // Once it is END, delete removes the task, its model links, its logs and its timer entry.
        running.setExecStatus(ExecStatus.END.getValue());
        taskService.updateSysMigrateTaskSensitive(running);
        assertEquals("success", calls.postBody(T + "delete", id).get("flag"));
        assertEquals("failure", calls.post(T + "getSysMigrateTask", "taskId", id).get("flag"));
        assertTrue(modelIds(id).isEmpty());
        assertEquals(0, calls.post(T + "getSysMigrateTaskLogByPage", "taskId", id, "page", "1", "rows", "10").get("records"));
        assertNull(TimerUtil.getTask(id));
    }

    @Test
    @SuppressWarnings("unchecked")
    void readsAndTestsDatabaseConfigs() throws Exception {
        // Reads a config by id through the task controller.
        Map<String, Object> answer = calls.post(T + "getMigrateDbData", "id", targetDbId);
        assertEquals(targetDbId, ((Map<String, Object>) answer.get("data")).get("id"));

        // Port 1 on localhost is expected to refuse connections, so the connection test answers
        // "false".
        String unreachable = json(Map.of("dbType", "MYSQL", "dbIp", "localhost", "dbPort", "1",
                "dbName", "none", "dbUser", "none", "dbPass", "none"));
        assertEquals("false", calls.post(T + "testDbConnect", "data", unreachable).get("result"));
    }
}
