package com.calvetec.messengerpro.data.model.games

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One game of the games server's list: its name, thumbnail and play page. */
class SingleGame : Serializable {
    @SerializedName("name") var names: Names? = null
    var assets: Assets? = null
    var url: String? = null

    class Names : Serializable {
        @SerializedName("en") var name: String? = null
    }

    class Assets : Serializable {
        var thumb: String? = null
    }
}
