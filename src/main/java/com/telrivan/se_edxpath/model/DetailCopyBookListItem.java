/*
 * List item holding the copy entries taken from a Detail result, one CopyListBean per copy.
 */
package com.telrivan.se_edxpath.model;

import com.telrivan.se_edxpath.json.Detail;

import java.util.List;

public class DetailCopyBookListItem extends BaseElibraryItem {

    private List <Detail.ResultBean.CopyListBean>copyListBean;

    public List<Detail.ResultBean.CopyListBean> getCopyListBean() {
        return copyListBean;
    }

    public void setCopyListBean(List<Detail.ResultBean.CopyListBean> copyListBean) {
        this.copyListBean = copyListBean;
    }

    public DetailCopyBookListItem() {
        // Type code 12 is shared with DetailCopyBookItem, so the code covers both a full Detail
        // and its copy list.
        super(12);
    }
}
