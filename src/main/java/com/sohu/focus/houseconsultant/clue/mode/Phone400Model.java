/*
 * Reply model whose data holds a single phone400 string. Unknown JSON fields are ignored on the
 * reply and on its data, so extra server fields do not fail parsing.
 */
package com.sohu.focus.houseconsultant.clue.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Phone400Model extends BaseResponse {

    private Phone400Data data;
    private static final long serialVersionUID = -3733006887224933190L;
    public Phone400Data getData() {
        return data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Phone400Data implements Serializable {

        private static final long serialVersionUID = -3070258150408372997L;

        private String phone400;

        public String getPhone400() {
            return phone400;
        }

        public void setPhone400(String phone400) {
            this.phone400 = phone400;
        }

    }

    public void setData(Phone400Data data) {
        this.data = data;
    }
}
