/*
 * Retrofit interface for address storage. All five endpoints are GET requests that carry their
 * arguments as query parameters. Add and update take the same address fields, but update names the
 * address by its id as a String and sends userid last. Delete and set-default take an int id. Four
 * calls return a BaseEntity that the callers check for code 200. The list call returns an
 * AddressEntity directly.
 */
package com.talrera.module.dolls.dollsorder;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.dolls.AddressEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The user's delivery addresses: add and update (EditAddrActivity), list, delete and choose the
 * default (OrderAddrManagementActivity). isDefault is 1 for the default address, else 0.
 */
public interface IEditAddrModel {

    /**
     * area and area_id are sent separately. is_default 1 makes the new address the default.
     */
    @GET("userController/addUserAddress")
    Call<BaseEntity> requestAddUserAddress(@Query("userid") String userId,
                                           @Query("phone") String phone,
                                           @Query("addr") String addr,
                                           @Query("toname") String toName,
                                           @Query("province") String province,
                                           @Query("city") String city,
                                           @Query("area") String area,
                                           @Query("area_id") String areaId,
                                           @Query("town") String town,
                                           @Query("is_default") int isDefault);

    /**
     * OrderAddrManagementActivity passes String.valueOf of the row's int id as addrId.
     */
    @GET("userController/updateUserAddress")
    Call<BaseEntity> requestUpdateUserAddress(@Query("id") String addrId,
                                              @Query("phone") String phone,
                                              @Query("addr") String addr,
                                              @Query("toname") String toName,
                                              @Query("province") String province,
                                              @Query("city") String city,
                                              @Query("area") String area,
                                              @Query("area_id") String areaId,
                                              @Query("town") String town,
                                              @Query("is_default") int isDefault,
                                              @Query("userid") String userId);

    /** The whole answer is the AddressEntity: {"code":200,"msg":"...","data":{"addrs":[...]}}. */
    @GET("userController/getUserAddress")
    Call<AddressEntity> requestUserAddress(@Query("userid") String userId);

    /**
     * On code 200 the caller removes the row locally instead of reloading the list.
     */
    @GET("userController/delUserAddress")
    Call<BaseEntity> requestDeleteUserAddress(@Query("userid") String userId, @Query("id") int addrId);

    /**
     * On code 200 the caller reloads the whole list, because both the new and the old default rows
     * change.
     */
    @GET("userController/setDefaultAddr")
    Call<BaseEntity> requestSetDefaultAddress(@Query("userid") String userId, @Query("id") int addrId);
}
