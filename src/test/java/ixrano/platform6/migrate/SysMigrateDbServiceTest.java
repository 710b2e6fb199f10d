/*
 * Exercises SysMigrateDbService against a real database: inserting source and target configs,
 * checking that a usage exists, version-checked updates, deletes that are refused while a task
 * points at a config, and the plain, OR and ignore-case searches. Every config built by db()
 * carries the same org identity, so the paged searches, which take org as an argument, only count
 * rows made by this test instance. The first test follows one config through its life, and each
 * later step relies on what the earlier steps changed. The second test builds three rows and reads
 * them back by page, by OR and by case.
 */
package ixrano.platform6.migrate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.migrate.dto.SysMigrateDb;
import ixrano.platform6.migrate.dto.SysMigrateTask;
import ixrano.platform6.migrate.emun.DataBaseUsageType;
import ixrano.platform6.migrate.service.SysMigrateDbService;
import ixrano.platform6.migrate.service.SysMigrateTaskService;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Managing the database configs, and their paged, OR and ignore-case searches, on MariaDB. */
@MigrateTest
class SysMigrateDbServiceTest {

    @Autowired
    private SysMigrateDbService dbService;
    @Autowired
    private SysMigrateTaskService taskService;

    /**
     * Shared org identity stamped on every config from db() and passed to the paged searches, so
     * that totals such as the 3 at the page assertions count only these rows.
     */
    private final String org = ComUtil.getId();

    /**
     * Fills every connection field and derives the user from the name, so db("a3", "1") has dbUser
     * "user-a3"; the OR search later matches a row by that user.
     */
    private SysMigrateDb db(String name, String usage) {
        SysMigrateDb db = new SysMigrateDb();
        db.setDbName(name);
        db.setDbType("MYSQL");
        db.setDbIp("localhost");
        db.setDbPort("3306");
        db.setDbUser("user-" + name);
        db.setDbUsage(usage);
        db.setOrgIdentity(org);
        return db;
    }

    @Test
    void managesDatabaseConfigs() throws Exception {
        String sourceId = dbService.insertSysMigrateDb(db("source", DataBaseUsageType.SOURCE_DB.getValue()));
        String targetId = dbService.insertSysMigrateDb(db("target", DataBaseUsageType.TARGET_DB.getValue()));
        // The check takes a usage value, and it is true here because the source config was just
        // inserted; an unknown usage such as "x" gives false.
        assertTrue(dbService.isExistsSourceDb(DataBaseUsageType.SOURCE_DB.getValue()));
        assertFalse(dbService.isExistsSourceDb("x"));

        // Only id, port and an old lastUpdateDateString are set; because the stamp does not match
        // the stored one, the update is rejected with -1 and the port stays 3306.
        SysMigrateDb stale = new SysMigrateDb();
        stale.setId(targetId);
        stale.setDbPort("3307");
        stale.setLastUpdateDateString("2000-01-01 00:00:00");
        assertEquals(-1, dbService.updateSysMigrateDbSensitive(stale));
        // Reading the row back supplies its current lastUpdateDateString, which is what lets the
        // next update pass with 1.
        SysMigrateDb current = dbService.querySysMigrateDbByPrimaryKey(targetId);
        current.setDbPort("3307");
        assertEquals(1, dbService.updateSysMigrateDbSensitive(current));
        assertEquals("3307", dbService.querySysMigrateDbByPrimaryKey(targetId).getDbPort());
        // The user set at insert is still there after the port change.
        assertEquals("user-target", dbService.querySysMigrateDbByPrimaryKey(targetId).getDbUser());

        // A task that references the target config blocks its deletion: the call answers 1 and the
        // row can still be read by its key.
        SysMigrateTask task = new SysMigrateTask();
        task.setName("uses target");
        task.setDbId(targetId);
        String taskId = taskService.insertSysMigrateTask(task);
        assertEquals(1, dbService.deleteSysMigrateDb(new String[]{targetId}));
        assertEquals(targetId, dbService.querySysMigrateDbByPrimaryKey(targetId).getId());

        // With the task gone, deleting both configs answers 0, and a search by org finds nothing
        // left.
        taskService.deleteSysMigrateTaskById(taskId);
        assertEquals(0, dbService.deleteSysMigrateDb(new String[]{targetId, sourceId}));
        SysMigrateDb byOrg = new SysMigrateDb();
        byOrg.setOrgIdentity(org);
        assertTrue(dbService.searchSysMigrateDb(byOrg).isEmpty());
    }

    @Test
    void searchesPagedWithOrAndIgnoringCase() throws Exception {
        // Three configs that share this org, one of them with a mixed-case name, for paging and
        // case checks.
        dbService.insertSysMigrateDb(db("a1", "1"));
        dbService.insertSysMigrateDb(db("Mixed-Case", "1"));
        dbService.insertSysMigrateDb(db("a3", "1"));

        QueryReqBean<SysMigrateDb> request = new QueryReqBean<>();
        PageParameter page = new PageParameter();
        // Page 2 with 2 rows per page, sorted by db_name: the expected single "a3" means the order
        // is Mixed-Case, a1, a3, so upper case sorts first; 3 rows give 2 pages.
        page.setPage(2);
        page.setRows(2);
        request.setPageParameter(page);
        QueryRespBean<SysMigrateDb> second = dbService.searchSysMigrateDbByPage(request, org, "db_name");
        assertEquals(1, second.getResult().size());
        assertEquals("a3", second.getResult().get(0).getDbName());
        assertEquals(3, second.getPageParameter().getTotalCount());
        assertEquals(2, second.getPageParameter().getTotalPage());

        // Name "a1" OR user "user-a3" matches two rows, and sorting by "db_name desc" gives a3
        // before a1.
        SysMigrateDb either = new SysMigrateDb();
        either.setDbName("a1");
        either.setDbUser("user-a3");
        request.setSearchParams(either);
        page.setPage(1);
        page.setRows(10);
        List<String> names = dbService.searchSysMigrateDbByPageOr(request, org, "db_name desc").getResult()
                .stream().map(SysMigrateDb::getDbName).collect(Collectors.toList());
        assertEquals(List.of("a3", "a1"), names);
        // The same parameters through the AND search need one row with both values, and none has
        // them, so the result is empty even with an empty sort string.
        assertTrue(dbService.searchSysMigrateDbByPage(request, org, "").getResult().isEmpty());

        SysMigrateDb upper = new SysMigrateDb();
        upper.setDbName("MIXED-case");
        upper.setOrgIdentity(org);
        // The ignore-case search matches "Mixed-Case" with "MIXED-case", while the plain search
        // compares exactly and finds nothing.
        assertEquals(1, dbService.searchSysMigrateDbIgnoreUpperLowerCase(upper).size());
        assertTrue(dbService.searchSysMigrateDb(upper).isEmpty());
    }
}
