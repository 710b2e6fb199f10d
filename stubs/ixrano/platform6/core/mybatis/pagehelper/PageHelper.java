package ixrano.platform6.core.mybatis.pagehelper;

import ixrano.platform6.core.rest.msg.PageParameter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.ibatis.cache.CacheKey;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the platform's MyBatis paging: after startPage, the next query of this thread runs paged
 * for real (a count, then the rows of the page with a LIMIT) and answers a {@link Page}.
 */
@Component
@Intercepts(@Signature(type = Executor.class, method = "query",
        args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class}))
public class PageHelper implements Interceptor {

    private static final ThreadLocal<PageParameter> NEXT_PAGE = new ThreadLocal<>();

    /** Pages the next query; without rows to a page nothing is paged. */
    public static void startPage(PageParameter pageParameter) {
        if (pageParameter != null && pageParameter.getRows() > 0) {
            NEXT_PAGE.set(pageParameter);
        } else {
            NEXT_PAGE.remove();
        }
    }

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        PageParameter pageParameter = NEXT_PAGE.get();
        if (pageParameter == null) {
            return invocation.proceed();
        }
        NEXT_PAGE.remove();
        Executor executor = (Executor) invocation.getTarget();
        MappedStatement statement = (MappedStatement) invocation.getArgs()[0];
        Object parameter = invocation.getArgs()[1];
        BoundSql boundSql = statement.getBoundSql(parameter);

        Page<Object> page = new Page<>();
        page.setPageNum(Math.max(pageParameter.getPage(), 1));
        page.setPageSize(pageParameter.getRows());
        String countSql = "SELECT COUNT(*) FROM (" + boundSql.getSql() + ") page_count";
        try (PreparedStatement count = executor.getTransaction().getConnection().prepareStatement(countSql)) {
            statement.getConfiguration().newParameterHandler(statement, parameter, boundSql).setParameters(count);
            try (ResultSet rs = count.executeQuery()) {
                rs.next();
                page.setTotal(rs.getLong(1));
            }
        }
        page.setPages((int) ((page.getTotal() + page.getPageSize() - 1) / page.getPageSize()));

        String pageSql = boundSql.getSql() + " LIMIT " + (long) (page.getPageNum() - 1) * page.getPageSize()
                + ", " + page.getPageSize();
        BoundSql pageBoundSql = new BoundSql(statement.getConfiguration(), pageSql,
                boundSql.getParameterMappings(), parameter);
        CacheKey cacheKey = executor.createCacheKey(statement, parameter, RowBounds.DEFAULT, pageBoundSql);
        page.addAll(executor.query(statement, parameter, RowBounds.DEFAULT,
                (ResultHandler<?>) invocation.getArgs()[3], cacheKey, pageBoundSql));
        return page;
    }
}
