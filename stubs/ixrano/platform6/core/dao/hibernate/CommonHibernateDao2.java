package ixrano.platform6.core.dao.hibernate;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Stand-in for the platform's generic DAO: runs plain SQL on the platform database.
 */
@Repository
public class CommonHibernateDao2 {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** Runs the SQL and answers its rows; bad SQL throws. */
    public List<Map<String, Object>> findBySQL(String sql) {
        return jdbcTemplate.queryForList(sql);
    }
}
