/*
 * Covers the task service calls that the other tests leave out: list inserts, list updates and
 * deletes, the full update, the OR search that joins in the database name, and the inclusive
 * date-range searches. Each test uses its own org identity, so searches and counts see only its
 * rows. The first test relies on list inserts setting ids on the passed objects, and later steps
 * use those ids.
 */
package ixrano.platform6.migrate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.migrate.dto.SysMigrateDb;
import ixrano.platform6.migrate.dto.SysMigrateTask;
import ixrano.platform6.migrate.emun.ExecType;
import ixrano.platform6.migrate.service.SysMigrateDbService;
import ixrano.platform6.migrate.service.SysMigrateTaskService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The services' remaining CRUD: the list statements, the full update, the OR search with the database names and the range searches, on MariaDB. */
@MigrateTest
class SysMigrateTaskServiceTest {

    @Autowired
    private SysMigrateTaskService taskService;
    @Autowired
    private SysMigrateDbService dbService;

    @Test
    void listStatementsFullUpdateAndOrSearch() throws Exception {
        // A fresh org keeps this test's rows apart for the empty check at the end.
        String org = ComUtil.getId();
        SysMigrateDb db = new SysMigrateDb();
        db.setDbName("warehouse");
        String dbId = dbService.insertSysMigrateDb(db);
        SysMigrateTask first = new SysMigrateTask();
        first.setName("first");
        SysMigrateTask second = new SysMigrateTask();
        second.setName("second");
        for (SysMigrateTask task : List.of(first, second)) {
            task.setDbId(dbId);
            task.setOrgIdentity(org);
            task.setExecType(ExecType.AUTO.getValue());
            task.setExecDate(new Date());
        }
        // List insert and list update each report one count per task; the ids used below are the
        // ones set on these objects by the insert.
        assertEquals(2, taskService.insertSysMigrateTaskList(List.of(first, second)));
        first.setName("first renamed");
        second.setName("second renamed");
        assertEquals(2, taskService.updateSysMigrateTaskList(List.of(first, second)));

        // A full update with only id and exec type set writes the unset fields too, so execDate,
        // set at insert, reads back as null.
        SysMigrateTask manual = new SysMigrateTask();
        manual.setId(first.getId());
        manual.setExecType(ExecType.MANUAL.getValue());
        assertEquals(1, taskService.updateSysMigrateTask(manual));
        assertNull(taskService.searchSysMigrateTask(manual).get(0).getExecDate());

        // Name "first renamed" OR the second task's id matches both tasks; sorted by name, the
        // first one comes first.
        SysMigrateTask either = new SysMigrateTask();
        either.setName("first renamed");
        either.setId(second.getId());
        QueryReqBean<SysMigrateTask> request = new QueryReqBean<>();
        request.setSearchParams(either);
        request.setPageParameter(new PageParameter());
        List<SysMigrateTask> found = taskService.searchSysMigrateTaskByPageOr(request, org, "name").getResult();
        assertEquals(List.of("first renamed", "second renamed"),
                found.stream().map(SysMigrateTask::getName).collect(Collectors.toList()));
        // Rows from this search carry the name of the linked database config.
        assertEquals("warehouse", found.get(1).getDbName());

        assertEquals(2, taskService.deleteSysMigrateTaskList(List.of(first.getId(), second.getId())));
        SysMigrateTask byOrg = new SysMigrateTask();
        byOrg.setOrgIdentity(org);
        assertTrue(taskService.searchSysMigrateTask(byOrg).isEmpty());
        // Removes the config the tasks pointed at.
        dbService.deleteSysMigrateDbList(List.of(dbId));
    }

    @Test
    void searchesWithinInclusiveDateRanges() throws Exception {
        String org = ComUtil.getId();
        List<SysMigrateTask> tasks = new ArrayList<>();
        // Three tasks that start on the 1st, 15th and 31st of March 2026, each run at 10:00.
        for (String day : List.of("2026-03-01", "2026-03-15", "2026-03-31")) {
            SysMigrateTask task = new SysMigrateTask();
            task.setName(day);
            task.setOrgIdentity(org);
            task.setDataStartDate(java.sql.Date.valueOf(day));
            task.setExecDate(Timestamp.valueOf(day + " 10:00:00"));
            tasks.add(task);
        }
        taskService.insertSysMigrateTaskList(tasks);

        SysMigrateTask range = new SysMigrateTask();
        range.setOrgIdentity(org);
        // Begin 15 and end 31 both count as inside the range, so two of the three tasks match.
        range.setDataStartDateBegin(java.sql.Date.valueOf("2026-03-15"));
        range.setDataStartDateEnd(java.sql.Date.valueOf("2026-03-31"));
        assertEquals(2, taskService.searchSysMigrateTask(range).size());

        // An end equal to the 15th's exact run time still includes it and drops the 31st, leaving
        // one name; a null sort is accepted.
        range.setExecDateEnd(Timestamp.valueOf("2026-03-15 10:00:00"));
        QueryReqBean<SysMigrateTask> request = new QueryReqBean<>();
        request.setSearchParams(range);
        request.setPageParameter(new PageParameter());
        assertEquals(List.of("2026-03-15"), taskService.searchSysMigrateTaskByPage(request, org, null).getResult()
                .stream().map(SysMigrateTask::getName).collect(Collectors.toList()));
    }
}
