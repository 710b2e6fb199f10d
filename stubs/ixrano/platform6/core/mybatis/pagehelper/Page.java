package ixrano.platform6.core.mybatis.pagehelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's page of rows: the rows, the page asked for, its size, the total count and pages.
 */
public class Page<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    private int pageNum;
    private int pageSize;
    private long total;
    private int pages;

    public List<E> getResult() {
        return this;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
