/*
 * Mutable address record with contact numbers, region ids and names, and a default flag. It is
 * serializable through java.io.Serializable and mapped to JSON by Gson using the property names.
 * The class is open, so subclasses can add fields and keep this serialization.
 */
package com.talratra.library.resource.bean.address

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class Address : Serializable {

    var addressFlag = 0
    var areaId = 0
    var city: String? = null
    var cityId = 0
    var contactInformation1CountryId = 0
    var contactInformationCountryId = 0
    var country: String? = null
    var countryId = 0
    var firstName: String? = null
    var id: Int? = null
    /**
     * Gson reads and writes this flag under the JSON key is_default rather than the property name.
     */
    @SerializedName("is_default")
    var isDefault = false
    var lastName: String? = null
    var province: String? = null
    var provinceId = 0
    var userId = 0
    var viewType = 0
    var zipCode: String? = null
    var area: String = ""
    var address: String = ""
    var address1: String = ""
    var contactInformationCountryPhoneCode: String = ""
    var contactInformation: String = ""
    var contactInformation1CountryPhoneCode: String = ""
    var contactInformation1: String = ""
    var whatsAppCountryCode: String = ""
    var whatsAppAccountNumber: String = ""
    var addressProperty: String = ""
    var landmarkBuilding: String = ""

}
