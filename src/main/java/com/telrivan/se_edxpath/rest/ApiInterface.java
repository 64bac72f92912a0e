/*
 * Declares the server endpoints that Retrofit turns into HTTP GET calls; ApiClient supplies the
 * base URL, Gson converter and RxJava adapter that these signatures depend on. Apart from the
 * download URL, every argument is sent as a query parameter. Most calls identify the client by
 * device and device_id and the session by token. Each result is wrapped in Response, so non-2xx
 * replies arrive as normal emissions that callers must check, while network failures go to
 * onError. Most bodies are typed Object, so Gson returns generic maps and lists rather than model
 * classes.
 */
package com.telrivan.se_edxpath.rest;

import com.telrivan.se_edxpath.json.Download;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;
import retrofit2.Response;

import rx.Observable;

/**
 * Paths have no leading slash, so each resolves beneath the base URL's path, including prefixed
 * ones such as product/ or device/. A null argument drops that query parameter from the request
 * rather than sending it empty.
 */
public interface ApiInterface {

    /**
     * Takes no arguments and sends no device fields; it requests a path ending in .json.
     */
    @GET("se-edxpath.json?")
    Observable<Response<Object>> getScript();

    /**
     * Password form of login. The overload below hits the same path but sends ciphertext and token
     * in place of password, and Java picks between them by argument count: four here, five there.
     */
    @GET("login?")
    Observable<Response<Object>> getLogin(@Query("device") String device,
                                  @Query("device_id") String device_id,
                                  @Query("username") String username,
                                  @Query("password") String password);

    @GET("login?")
    Observable<Response<Object>> getLogin(@Query("device") String device,
                                  @Query("device_id") String device_id,
                                  @Query("username") String username,
                                  @Query("ciphertext") String ciphertext,
                                  @Query("token") String token);

    /**
     * Sends only the device fields and username, with neither password nor token.
     */
    @GET("request_login?")
    Observable<Response<Object>> getRequestLogin(@Query("device") String device,
                                         @Query("device_id") String device_id,
                                         @Query("username") String username);

    @GET("get_banner?")
    Observable<Response<Object>> getBanner(@Query("device") String device,
                                   @Query("device_id") String device_id,
                                   @Query("token") String token);

    /**
     * Shares product_main_aid and order_by with get_product_list but has none of that endpoint's
     * paging or filtering fields.
     */
    @GET("get_product_category_list?")
    Observable<Response<Object>> getProductCategory(@Query("device") String device,
                                        @Query("device_id") String device_id,
                                        @Query("token") String token,
                                        @Query("product_main_aid") String product_main_aid,
                                        @Query("order_by") String order_by);

    /**
     * Values such as limit_start and no_record are typed String, so callers must format numbers
     * themselves before passing them.
     */
    @GET("get_product_list?")
    Observable<Response<Object>> getProductList(@Query("device") String device,
                                    @Query("device_id") String device_id,
                                    @Query("token") String token,
                                    @Query("product_main_aid") String product_main_aid,
                                    @Query("order_by") String order_by,
                                    @Query("category") String category,
                                    @Query("type") String type,
                                    @Query("limit_start") String limit_start,
                                    @Query("no_record") String no_record,
                                    @Query("show_option") String show_option);

    /**
     * Hits the same get_product_list path as getProductList, but adds keyword and search_in and
     * drops category, so one endpoint serves both listing and search.
     */
    @GET("get_product_list?")
    Observable<Response<Object>> getSearch(@Query("device") String device,
                               @Query("device_id") String device_id,
                               @Query("token") String token,
                               @Query("keyword") String keyword,
                               @Query("search_in") String search_in,
                               @Query("order_by") String order_by,
                               @Query("limit_start") String limit_start,
                               @Query("no_record") String no_record,
                               @Query("show_option") String show_option,
                               @Query("product_main_aid") String product_main_aid,
                               @Query("type") String type);

    @GET("get_product_main_list?")
    Observable<Response<Object>> getProductMainList(@Query("device") String device,
                                       @Query("device_id") String device_id,
                                       @Query("token") String token);

    /**
     * The Java parameter is named aid, but it is sent under the query key id.
     */
    @GET("get_product_detail?")
    Observable<Response<Object>> getDetail(@Query("device") String device,
                               @Query("device_id") String device_id,
                               @Query("token") String token,
                               @Query("type") String type,
                               @Query("id") String aid);

    /**
     * Sits under device/ rather than at the base root, and carries device_token where other calls
     * carry a session token.
     */
    @GET("device/register_device?")
    Observable<Response<Object>> getRegisterPush(@Query("device") String device,
                                     @Query("device_id") String device_id,
                                     @Query("device_token") String device_token);

    /**
     * Identifies the item by copy_id plus type, the same pair request_download uses.
     */
    @GET("request_files_for_preview?")
    Observable<Response<Object>> getRequestPreview(@Query("device") String device,
                                             @Query("device_id") String device_id,
                                             @Query("token") String token,
                                             @Query("copy_id") String copy_id,
                                             @Query("type") String type);


    /**
     * Books and videos have separate shelf endpoints; this one and getShelfVdo differ only in
     * path.
     */
    @GET("get_mybookshelf?")
    Observable<Response<Object>> getShelf(@Query("device") String device,
                             @Query("device_id") String device_id,
                             @Query("token") String token);

    @GET("get_mybookshelf_vdo?")
    Observable<Response<Object>> getShelfVdo(@Query("device") String device,
                                    @Query("device_id") String device_id,
                                    @Query("token") String token);

    /**
     * Adding or removing a book keys the item by copy_id, while the vdo variants key it by
     * parent_aid.
     */
    @GET("add_book_to_mybookshelf?")
    Observable<Response<Object>> getAddShelf(@Query("device") String device,
                               @Query("device_id") String device_id,
                               @Query("token") String token,
                               @Query("type") String type,
                               @Query("copy_id") String copy_id);

    @GET("add_vdo_to_mybookshelf?")
    Observable<Response<Object>> getAddVdoShelf(@Query("device") String device,
                                   @Query("device_id") String device_id,
                                   @Query("token") String token,
                                   @Query("type") String type,
                                   @Query("parent_aid") String parent_aid);

    @GET("remove_book_from_mybookshelf?")
    Observable<Response<Object>> getDeleteShelf(@Query("device") String device,
                                          @Query("device_id") String device_id,
                                          @Query("token") String token,
                                          @Query("type") String type,
                                          @Query("copy_id") String copy_id);

    @GET("remove_vdo_from_mybookshelf?")
    Observable<Response<Object>> getDeleteShelfVdo(@Query("device") String device,
                                          @Query("device_id") String device_id,
                                          @Query("token") String token,
                                          @Query("type") String type,
                                          @Query("parent_aid") String parent_aid);

    /**
     * Three methods hit get_my_reserve_list. This one filters by product_main_aid, the
     * three-argument getReserve sends only the device fields and token, and getReserveListCheck
     * omits device_id as well.
     */
    @GET("get_my_reserve_list?")
    Observable<Response<Object>> getReserveList(@Query("device") String device,
                                          @Query("device_id") String device_id,
                                          @Query("token") String token,
                                          @Query("product_main_aid") String product_main_aid);

    @GET("get_my_reserve_list?")
    Observable<Response<Object>> getReserve(@Query("device") String device,
                                   @Query("device_id") String device_id,
                                   @Query("token") String token);


    @GET("get_my_reserve_list?")
    Observable<Response<Object>> getReserveListCheck(@Query("device") String device,
                                          @Query("token") String token);

    /**
     * Shares the name getReserve with the list call above but hits reserve_product. Five arguments
     * select this endpoint; three select the list.
     */
    @GET("reserve_product?")
    Observable<Response<Object>> getReserve(@Query("device") String device,
                                  @Query("device_id") String device_id,
                                  @Query("token") String token,
                                  @Query("type") String type,
                                  @Query("copy_aid") String copy_aid);

    /**
     * Sends the same fields as reserve_product plus confirm_code and product_type_aid.
     */
    @GET("confirm_my_reserve?")
    Observable<Response<Object>> getconfirmReserve(@Query("device") String device,
                        @Query("device_id") String device_id,
                        @Query("token") String token,
                        @Query("type") String type,
                        @Query("copy_aid") String copy_aid,
                        @Query("confirm_code") String confirm_code,
                                        @Query("product_type_aid") String product_type_aid);


    /**
     * Takes the same argument set as reserve_product, keyed by copy_aid.
     */
    @GET("cancel_my_reserve?")
    Observable<Response<Object>> getCancelReserve(@Query("device") String device,
                                      @Query("device_id") String device_id,
                                      @Query("token") String token,
                                      @Query("type") String type,
                                      @Query("copy_aid") String copy_aid);

    /**
     * The only JSON call with a typed body: Gson maps the reply into Download rather than into
     * generic maps.
     */
    @GET("request_download?")
    Observable<Response<Download>> getShelfRequest(@Query("device") String device,
                               @Query("device_id") String device_id,
                               @Query("token") String token,
                               @Query("copy_id") String copy_id,
                               @Query("type") String type);

    @GET
    Observable<Response<ResponseBody>> getDownload(@Url String fileurl);

    /**
     * Score and review text travel in a GET query string; Retrofit URL-encodes each value, so
     * description may hold spaces and punctuation.
     */
    @GET("add_review?")
    Observable<Response<Object>> getReview(  @Query("device") String device,
                             @Query("device_id") String device_id,
                             @Query("token") String token,
                             @Query("type") String type,
                             @Query("id") String id,
                             @Query("point") String point,
                             @Query("description") String description);

    /**
     * Takes the same type and id pair as add_review, plus order_by and no_record as strings.
     */
    @GET("get_review_list?")
    Observable<Response<Object>> getReviewList( @Query("device") String device,
                                    @Query("device_id") String device_id,
                                    @Query("token") String token,
                                   @Query("type") String type,
                                   @Query("id") String id,
                                   @Query("order_by") String order_by,
                                    @Query("no_record") String no_record);

    /**
     * Takes only the device fields and token.
     */
    @GET("get_history?")
    Observable<Response<Object>> getHistory(@Query("device") String device,
                                      @Query("device_id") String device_id,
                                      @Query("token") String token);


    /**
     * Unlike most calls, it carries no token; it sends email, password and code.
     */
    @GET("change_password?")
    Observable<Response<Object>> getChangePassword(@Query("device") String device,
                                      @Query("device_id") String device_id,
                                      @Query("password") String password,
                                      @Query("email") String email,
                                             @Query("code") String code);

    /**
     * Needs only the device fields and email.
     */
    @GET("forgot_password?")
    Observable<Response<Object>> getForgot(@Query("device") String device,
                                      @Query("device_id") String device_id,
                                      @Query("email") String email);

    /**
     * Named getHelp but calls the ads path, keyed by category_cid, with no token.
     */
    @GET("ads/get_ads_by_category_cid?")
    Observable<Response<Object>> getHelp(@Query("device") String device,
                                @Query("device_id") String device_id,
                                @Query("category_cid") String category_cid);

    /**
     * The product/ calls resolve under a product/ segment of the base URL. getReserveBook and
     * getCancelReserveBook therefore reach different URLs from the unprefixed getReserve and
     * getCancelReserve above, even though their final segments match.
     */
    @GET("product/get_my_reserve_list?")
    Observable<Response<Object>> getReserveAndBorrow_Return(@Query("device") String device,
                           @Query("device_id") String device_id,
                           @Query("token") String token,
                           @Query("product_main_aid") String product_main_aid);

    @GET("product/reserve_product?")
    Observable<Response<Object>> getReserveBook(@Query("device") String device,
                                      @Query("device_id") String device_id,
                                      @Query("token") String token,
                                      @Query("type") String type,
                                      @Query("copy_aid") String copy_aid);

    @GET("product/cancel_my_reserve?")
    Observable<Response<Object>> getCancelReserveBook(@Query("device") String device,
                                            @Query("device_id") String device_id,
                                            @Query("token") String token,
                                            @Query("type") String type,
                                            @Query("copy_aid") String copy_aid);
    /**
     * Sits under transaction/ and takes only the device fields and token.
     */
    @GET("transaction/get_my_transaction_list?")
    Observable<Response<Object>> getBorrow_Return(@Query("device") String device,
                           @Query("device_id") String device_id,
                           @Query("token") String token);

    /**
     * Sends no device_id, unlike the other product/ calls.
     */
    @GET("product/renew_transaction?")
    Observable<Response<Object>> getRenew(@Query("device") String device,
                           @Query("token") String token,
                           @Query("type") String type,
                                    @Query("copy_aid") String copy_aid);

}
