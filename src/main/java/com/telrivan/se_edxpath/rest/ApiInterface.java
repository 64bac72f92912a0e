package com.telrivan.se_edxpath.rest;

import com.telrivan.se_edxpath.json.Download;

import g.S;

import j.c.d_2;
import j.c.s;
import j.p;

import k.l;

public interface ApiInterface {

    @d_2("se-edxpath.json?")
    l<p<Object>> getScript();

    @d_2("login?")
    l<p<Object>> getLogin(@j.c.p("device") String device,
                                  @j.c.p("device_id") String device_id,
                                  @j.c.p("username") String username,
                                  @j.c.p("password") String password);

    @d_2("login?")
    l<p<Object>> getLogin(@j.c.p("device") String device,
                                  @j.c.p("device_id") String device_id,
                                  @j.c.p("username") String username,
                                  @j.c.p("ciphertext") String ciphertext,
                                  @j.c.p("token") String token);

    @d_2("request_login?")
    l<p<Object>> getRequestLogin(@j.c.p("device") String device,
                                         @j.c.p("device_id") String device_id,
                                         @j.c.p("username") String username);

    @d_2("get_banner?")
    l<p<Object>> getBanner(@j.c.p("device") String device,
                                   @j.c.p("device_id") String device_id,
                                   @j.c.p("token") String token);

    @d_2("get_product_category_list?")
    l<p<Object>> getProductCategory(@j.c.p("device") String device,
                                        @j.c.p("device_id") String device_id,
                                        @j.c.p("token") String token,
                                        @j.c.p("product_main_aid") String product_main_aid,
                                        @j.c.p("order_by") String order_by);

    @d_2("get_product_list?")
    l<p<Object>> getProductList(@j.c.p("device") String device,
                                    @j.c.p("device_id") String device_id,
                                    @j.c.p("token") String token,
                                    @j.c.p("product_main_aid") String product_main_aid,
                                    @j.c.p("order_by") String order_by,
                                    @j.c.p("category") String category,
                                    @j.c.p("type") String type,
                                    @j.c.p("limit_start") String limit_start,
                                    @j.c.p("no_record") String no_record,
                                    @j.c.p("show_option") String show_option);

    @d_2("get_product_list?")
    l<p<Object>> getSearch(@j.c.p("device") String device,
                               @j.c.p("device_id") String device_id,
                               @j.c.p("token") String token,
                               @j.c.p("keyword") String keyword,
                               @j.c.p("search_in") String search_in,
                               @j.c.p("order_by") String order_by,
                               @j.c.p("limit_start") String limit_start,
                               @j.c.p("no_record") String no_record,
                               @j.c.p("show_option") String show_option,
                               @j.c.p("product_main_aid") String product_main_aid,
                               @j.c.p("type") String type);

    @d_2("get_product_main_list?")
    l<p<Object>> getProductMainList(@j.c.p("device") String device,
                                       @j.c.p("device_id") String device_id,
                                       @j.c.p("token") String token);

    @d_2("get_product_detail?")
    l<p<Object>> getDetail(@j.c.p("device") String device,
                               @j.c.p("device_id") String device_id,
                               @j.c.p("token") String token,
                               @j.c.p("type") String type,
                               @j.c.p("id") String aid);

    @d_2("device/register_device?")
    l<p<Object>> getRegisterPush(@j.c.p("device") String device,
                                     @j.c.p("device_id") String device_id,
                                     @j.c.p("device_token") String device_token);

    @d_2("request_files_for_preview?")
    l<p<Object>> getRequestPreview(@j.c.p("device") String device,
                                             @j.c.p("device_id") String device_id,
                                             @j.c.p("token") String token,
                                             @j.c.p("copy_id") String copy_id,
                                             @j.c.p("type") String type);


    @d_2("get_mybookshelf?")
    l<p<Object>> getShelf(@j.c.p("device") String device,
                             @j.c.p("device_id") String device_id,
                             @j.c.p("token") String token);

    @d_2("get_mybookshelf_vdo?")
    l<p<Object>> getShelfVdo(@j.c.p("device") String device,
                                    @j.c.p("device_id") String device_id,
                                    @j.c.p("token") String token);

    @d_2("add_book_to_mybookshelf?")
    l<p<Object>> getAddShelf(@j.c.p("device") String device,
                               @j.c.p("device_id") String device_id,
                               @j.c.p("token") String token,
                               @j.c.p("type") String type,
                               @j.c.p("copy_id") String copy_id);

    @d_2("add_vdo_to_mybookshelf?")
    l<p<Object>> getAddVdoShelf(@j.c.p("device") String device,
                                   @j.c.p("device_id") String device_id,
                                   @j.c.p("token") String token,
                                   @j.c.p("type") String type,
                                   @j.c.p("parent_aid") String parent_aid);

    @d_2("remove_book_from_mybookshelf?")
    l<p<Object>> getDeleteShelf(@j.c.p("device") String device,
                                          @j.c.p("device_id") String device_id,
                                          @j.c.p("token") String token,
                                          @j.c.p("type") String type,
                                          @j.c.p("copy_id") String copy_id);

    @d_2("remove_vdo_from_mybookshelf?")
    l<p<Object>> getDeleteShelfVdo(@j.c.p("device") String device,
                                          @j.c.p("device_id") String device_id,
                                          @j.c.p("token") String token,
                                          @j.c.p("type") String type,
                                          @j.c.p("parent_aid") String parent_aid);

    @d_2("get_my_reserve_list?")
    l<p<Object>> getReserveList(@j.c.p("device") String device,
                                          @j.c.p("device_id") String device_id,
                                          @j.c.p("token") String token,
                                          @j.c.p("product_main_aid") String product_main_aid);

    @d_2("get_my_reserve_list?")
    l<p<Object>> getReserve(@j.c.p("device") String device,
                                   @j.c.p("device_id") String device_id,
                                   @j.c.p("token") String token);


    @d_2("get_my_reserve_list?")
    l<p<Object>> getReserveListCheck(@j.c.p("device") String device,
                                          @j.c.p("token") String token);

    @d_2("reserve_product?")
    l<p<Object>> getReserve(@j.c.p("device") String device,
                                  @j.c.p("device_id") String device_id,
                                  @j.c.p("token") String token,
                                  @j.c.p("type") String type,
                                  @j.c.p("copy_aid") String copy_aid);

    @d_2("confirm_my_reserve?")
    l<p<Object>> getconfirmReserve(@j.c.p("device") String device,
                        @j.c.p("device_id") String device_id,
                        @j.c.p("token") String token,
                        @j.c.p("type") String type,
                        @j.c.p("copy_aid") String copy_aid,
                        @j.c.p("confirm_code") String confirm_code,
                                        @j.c.p("product_type_aid") String product_type_aid);


    @d_2("cancel_my_reserve?")
    l<p<Object>> getCancelReserve(@j.c.p("device") String device,
                                      @j.c.p("device_id") String device_id,
                                      @j.c.p("token") String token,
                                      @j.c.p("type") String type,
                                      @j.c.p("copy_aid") String copy_aid);

    @d_2("request_download?")
    l<p<Download>> getShelfRequest(@j.c.p("device") String device,
                               @j.c.p("device_id") String device_id,
                               @j.c.p("token") String token,
                               @j.c.p("copy_id") String copy_id,
                               @j.c.p("type") String type);

    @d_2
    l<p<S>> getDownload(@s String fileurl);

    @d_2("add_review?")
    l<p<Object>> getReview(  @j.c.p("device") String device,
                             @j.c.p("device_id") String device_id,
                             @j.c.p("token") String token,
                             @j.c.p("type") String type,
                             @j.c.p("id") String id,
                             @j.c.p("point") String point,
                             @j.c.p("description") String description);

    @d_2("get_review_list?")
    l<p<Object>> getReviewList( @j.c.p("device") String device,
                                    @j.c.p("device_id") String device_id,
                                    @j.c.p("token") String token,
                                   @j.c.p("type") String type,
                                   @j.c.p("id") String id,
                                   @j.c.p("order_by") String order_by,
                                    @j.c.p("no_record") String no_record);

    @d_2("get_history?")
    l<p<Object>> getHistory(@j.c.p("device") String device,
                                      @j.c.p("device_id") String device_id,
                                      @j.c.p("token") String token);


    @d_2("change_password?")
    l<p<Object>> getChangePassword(@j.c.p("device") String device,
                                      @j.c.p("device_id") String device_id,
                                      @j.c.p("password") String password,
                                      @j.c.p("email") String email,
                                             @j.c.p("code") String code);

    @d_2("forgot_password?")
    l<p<Object>> getForgot(@j.c.p("device") String device,
                                      @j.c.p("device_id") String device_id,
                                      @j.c.p("email") String email);

    @d_2("ads/get_ads_by_category_cid?")
    l<p<Object>> getHelp(@j.c.p("device") String device,
                                @j.c.p("device_id") String device_id,
                                @j.c.p("category_cid") String category_cid);

    @d_2("product/get_my_reserve_list?")
    l<p<Object>> getReserveAndBorrow_Return(@j.c.p("device") String device,
                           @j.c.p("device_id") String device_id,
                           @j.c.p("token") String token,
                           @j.c.p("product_main_aid") String product_main_aid);

    @d_2("product/reserve_product?")
    l<p<Object>> getReserveBook(@j.c.p("device") String device,
                                      @j.c.p("device_id") String device_id,
                                      @j.c.p("token") String token,
                                      @j.c.p("type") String type,
                                      @j.c.p("copy_aid") String copy_aid);

    @d_2("product/cancel_my_reserve?")
    l<p<Object>> getCancelReserveBook(@j.c.p("device") String device,
                                            @j.c.p("device_id") String device_id,
                                            @j.c.p("token") String token,
                                            @j.c.p("type") String type,
                                            @j.c.p("copy_aid") String copy_aid);
    @d_2("transaction/get_my_transaction_list?")
    l<p<Object>> getBorrow_Return(@j.c.p("device") String device,
                           @j.c.p("device_id") String device_id,
                           @j.c.p("token") String token);

    @d_2("product/renew_transaction?")
    l<p<Object>> getRenew(@j.c.p("device") String device,
                           @j.c.p("token") String token,
                           @j.c.p("type") String type,
                                    @j.c.p("copy_aid") String copy_aid);

}
