package com.lornera.nbbus.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.util.List;

/**
 * Reply of getMessageList: the page returned, the page count and that page's messages.
 */
public class NewsParserBean extends ElementParserBean {
    private int page;
    private int pages;
    private List<NewsContentParserBean> content;

    public class NewsContentParserBean {
        private String CONTENT;

        public String getCONTENT() {
            return CONTENT;
        }
    }

    public int getPage() {
        return page;
    }
    public int getPages() {
        return pages;
    }
    public List<NewsContentParserBean> getContent() {
        return content;
    }
}
