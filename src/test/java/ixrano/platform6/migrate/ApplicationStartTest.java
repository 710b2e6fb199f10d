package ixrano.platform6.migrate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.migrate.controller.SysMigrateModelController;
import ixrano.platform6.migrate.controller.SysMigrateTaskController;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

/** The start: the host brings up every controller, service and DAO of the module. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ApplicationStartTest {

    @Autowired
    private ApplicationContext context;

    @Test
    void startsWithEveryModuleBean() {
        assertEquals(6, context.getBeansWithAnnotation(MyBatisRepository.class).size());
        assertEquals(6, context.getBeansWithAnnotation(Service.class).size());
        context.getBean(SysMigrateModelController.class);
        context.getBean(SysMigrateTaskController.class);
    }
}
