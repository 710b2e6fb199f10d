package ixrano.platform6.core.rest.msg;

/**
 * Stand-in for the platform's paging parameter: page and rows asked for (bound from the request parameters
 * of those names), total count and total pages found.
 */
public class PageParameter {

    private int page;
    private int rows;
    private long totalCount;
    private int totalPage;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
