/*
 * Turns parsed server replies and loose values into model items. The list builders walk a reply's
 * result list and copy selected fields into one item per entry. For categories and releases they
 * also put a TitleItem header in front; a null or empty result yields an empty list with no
 * header. The single-item factories just create an item and call its setters.
 */
package com.telrivan.se_edxpath.utility;

import com.telrivan.se_edxpath.json.Banner;
import com.telrivan.se_edxpath.json.Categories;
import com.telrivan.se_edxpath.json.Detail;
import com.telrivan.se_edxpath.json.Product;
import com.telrivan.se_edxpath.json.WriteComment;
import com.telrivan.se_edxpath.model.BannerImage;
import com.telrivan.se_edxpath.model.BannerItem;
import com.telrivan.se_edxpath.model.BaseElibraryItem;
import com.telrivan.se_edxpath.model.CategoriesItem;
import com.telrivan.se_edxpath.model.DetailCopyBookItem;
import com.telrivan.se_edxpath.model.DetailCopyBookListItem;
import com.telrivan.se_edxpath.model.DetailDownloadItem;
import com.telrivan.se_edxpath.model.DetailItem;
import com.telrivan.se_edxpath.model.DetailPreviewItem;
import com.telrivan.se_edxpath.model.DetailTitleItem;
import com.telrivan.se_edxpath.model.DetailTitleVdoItem;
import com.telrivan.se_edxpath.model.ReleasesItem;
import com.telrivan.se_edxpath.model.ReviewItem;
import com.telrivan.se_edxpath.model.TitleItem;
import com.telrivan.se_edxpath.model.WriteItem;

import java.util.ArrayList;
import java.util.List;

public class ElibraryConverter {

    public static BannerItem createBanner(Banner banner) {
        BannerItem bannerItem = new BannerItem();
        bannerItem.setBanner(banner);
        return bannerItem;
    }

    /**
     * Unlike createBanner, takes a bare int for the image rather than a parsed Banner.
     */
    public static BannerImage createBanner1(int bannerImage) {
        BannerImage mBannerImage = new BannerImage();
        mBannerImage.setImage(bannerImage);
        return mBannerImage;
    }

    private static CategoriesItem createCategories(String strTitle, String strImage, String strAid) {
        CategoriesItem categoriesItem = new CategoriesItem();
        categoriesItem.setTxtTitle(strTitle);
        categoriesItem.setTxtImage(strImage);
        categoriesItem.setTxtAid(strAid);
        return categoriesItem;
    }

    /**
     * This factory and createDownload hand the whole Detail to the item instead of picking fields
     * out of it.
     */
    public static DetailCopyBookItem createCopyBook(Detail detail) {
        DetailCopyBookItem detailCopyBookItem;
        detailCopyBookItem = new DetailCopyBookItem();
        detailCopyBookItem.setDetail(detail);
        return detailCopyBookItem;
    }

    public static DetailCopyBookListItem createCopyBookList(List<Detail.ResultBean.CopyListBean> copyListBeanList) {
        DetailCopyBookListItem detailCopyBookListItem = new DetailCopyBookListItem();
        detailCopyBookListItem.setCopyListBean(copyListBeanList);
        return detailCopyBookListItem;
    }

    public static DetailItem createDetail(String strTitle, String strAuthor, String strDescription) {
        DetailItem detailItem = new DetailItem();
        detailItem.setTitle(strTitle);
        detailItem.setAuthor(strAuthor);
        detailItem.setDescription(strDescription);
        return detailItem;
    }

    public static DetailDownloadItem createDownload(Detail detail) {
        DetailDownloadItem detailDownloadItem;
        detailDownloadItem = new DetailDownloadItem();
        detailDownloadItem.setDetail(detail);
        return detailDownloadItem;
    }

    /**
     * Called once per product by getReleasesList; it sets the item's title.
     */
    private static ReleasesItem createOrder(String strTitle, String strImage) {
        ReleasesItem releasesItem = new ReleasesItem();
        releasesItem.setTxtTitle(strTitle);
        return releasesItem;
    }

    /**
     * Stores strCopyAid through setCopy_barcode. The one-argument overload below never sets that
     * field, leaving it at the DetailPreviewItem default.
     */
    public static DetailPreviewItem createPreview(String strParentAid, String strCopyAid) {
        DetailPreviewItem detailPreviewItem = new DetailPreviewItem();
        detailPreviewItem.setParentAid(strParentAid);
        detailPreviewItem.setCopy_barcode(strCopyAid);
        return detailPreviewItem;
    }

    public static DetailPreviewItem createPreview(String strParentAid) {
        DetailPreviewItem detailPreviewItem = new DetailPreviewItem();
        detailPreviewItem.setParentAid(strParentAid);
        return detailPreviewItem;
    }

    /**
     * The two createReleases overloads return different types: this one a ReleasesItem holding the
     * whole product list, the one below a WriteItem. Java picks between them by the argument list.
     */
    public static ReleasesItem createReleases(String strTitle, int image, List<Product.ResultBean> getResult) {
        ReleasesItem releasesItem = new ReleasesItem();
        releasesItem.setTxtTitle(strTitle);
        releasesItem.setImage(image);
        releasesItem.setResultBeen(getResult);
        return releasesItem;
    }

    /**
     * Returns a WriteItem rather than a ReleasesItem, storing strID as the parent aid.
     */
    public static WriteItem createReleases(String strType, String strID) {
        WriteItem writeItem = new WriteItem();
        writeItem.setTxtType(strType);
        writeItem.setParent_aid(strID);
        return writeItem;
    }

    /**
     * Filled from getReviewList, where strAid receives the review point rather than an id.
     */
    private static ReviewItem createReview(String strTitle, String strImage, String strAid, String strDetailComment) {
        ReviewItem reviewItem = new ReviewItem();
        reviewItem.setTxtTitle(strTitle);
        reviewItem.setTxtImage(strImage);
        reviewItem.setTxtAid(strAid);
        reviewItem.setTxtDetailComment(strDetailComment);
        return reviewItem;
    }

    /**
     * Throws NullPointerException if writeComment itself is null, while a null or empty result
     * list just gives an empty list. Unlike the category and release lists, no header item is
     * added.
     */
    public static List<BaseElibraryItem> createReviewWrite(WriteComment writeComment) {
        List<BaseElibraryItem> itemlist = new ArrayList<>();
        itemlist.addAll(getReviewList(writeComment.getResult()));
        return itemlist;
    }

    /**
     * Public builder for the detail header; the private createTitle below builds the TitleItem
     * section headers that the list builders put first.
     */
    public static DetailTitleItem createTitle(String strCoverImage, String publish_date,
                                              List<Detail.ResultBean.BiblioFieldResultBean> biblioFieldResultBeenList,
                                              List<String> category_list, String publisher_name, Detail detail) {
        DetailTitleItem detailTitleItem = new DetailTitleItem();
        detailTitleItem.setCover_image(strCoverImage);
        detailTitleItem.setPublish_date(publish_date);
        detailTitleItem.setBiblioFieldResultBeen(biblioFieldResultBeenList);
        detailTitleItem.setCategory_list(category_list);
        detailTitleItem.setPublisher_name(publisher_name);
        detailTitleItem.setDetail(detail);
        return detailTitleItem;
    }

    private static TitleItem createTitle(String strTitle, int image) {
        TitleItem titleItem = new TitleItem();
        titleItem.setTxtTitle(strTitle);
        titleItem.setImage(image);
        return titleItem;
    }

    /**
     * Example: a reply with three categories gives four items, with the TitleItem header at index
     * 0 and the three CategoriesItem entries after it in reply order. A null getCategory throws
     * before any list is built.
     */
    public static List<BaseElibraryItem> createTitleAndCategories(Categories getCategory, String strTitle, int image) {
        List<BaseElibraryItem> itemlist = new ArrayList<>();
        itemlist.addAll(getCategoriesList(getCategory.getResult(), strTitle, image));
        return itemlist;
    }

    /**
     * Same shape as createTitleAndCategories, with one ReleasesItem per product after the header.
     */
    public static List<BaseElibraryItem> createTitleAndReleases(Product getProduct, String strTitle, int image) {
        List<BaseElibraryItem> itemlist = new ArrayList<>();
        itemlist.addAll(getReleasesList(getProduct.getResult(), strTitle, image));
        return itemlist;
    }

    public static DetailTitleVdoItem createTitleVdo(String strCoverImage, String link) {
        DetailTitleVdoItem detailTitleVdoItem = new DetailTitleVdoItem();
        detailTitleVdoItem.setCover_image(strCoverImage);
        detailTitleVdoItem.setLink(link);
        return detailTitleVdoItem;
    }

    private static List<BaseElibraryItem> getCategoriesList(List<Categories.ResultBean> getResult, String strTitle, int image) {
        List<BaseElibraryItem> categoryItemList = new ArrayList<>();
        // The header is added only inside this check, so a reply with no categories produces no
        // section header.
        if (getResult != null && getResult.size() > 0) {
            categoryItemList.add(createTitle(strTitle, image));
            for (Categories.ResultBean resultList : getResult) {
                String strTitles = resultList.getProduct_main_name();
                String strImage = resultList.getProduct_main_image();
                String strAid = resultList.getProduct_main_aid();
                // Each entry becomes one CategoriesItem built from its product_main name, image
                // and aid, keeping the reply's order.
                categoryItemList.add(createCategories(strTitles, strImage, strAid));
            }
        }
        return categoryItemList;
    }

    private static List<BaseElibraryItem> getReleasesList(List<Product.ResultBean> getResult, String strTitle, int image) {
        List<BaseElibraryItem> categoryItemList = new ArrayList<>();
        if (getResult != null && getResult.size() > 0) {
            // Same rule as for categories: the header goes first, and only when there is at least
            // one product.
            categoryItemList.add(createTitle(strTitle, image));
            for (Product.ResultBean resultList : getResult) {
                String strTitles = resultList.getTitle();
                String strImage = resultList.getCover_image();
                categoryItemList.add(createOrder(strTitles, strImage));
            }
        }
        return categoryItemList;
    }

    private static List<BaseElibraryItem> getReviewList(List<WriteComment.ResultBean> getResult) {
        List<BaseElibraryItem> categoryItemList = new ArrayList<>();
        // No header is added here; the list holds only review entries, one per result.
        if (getResult != null && getResult.size() > 0) {
            for (WriteComment.ResultBean resultList : getResult) {
                String strTitles = resultList.getReview_name();
                String strImage = resultList.getReview_avatar();
                // The review point is passed into createReview's aid slot.
                String strAid = resultList.getReview_point();
                String strDetailComment = resultList.getReview_description();
                categoryItemList.add(createReview(strTitles, strImage, strAid, strDetailComment));
            }
        }
        return categoryItemList;
    }
}
