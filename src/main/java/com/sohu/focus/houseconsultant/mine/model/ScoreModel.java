/*
 * Jackson response model whose data object carries one integer score; it inherits the shared
 * response fields from BaseResponse, and both levels skip unknown JSON properties, so extra server
 * fields do not break parsing.
 */
package com.sohu.focus.houseconsultant.mine.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScoreModel extends BaseResponse {

    private static final long serialVersionUID = -7310085656230218182L;

    /**
     * Stays null until Jackson or a caller sets it, for example when the response has no data
     * object.
     */
    private ScoreData data;

    public ScoreData getData() {
        return data;
    }

    public void setData(ScoreData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ScoreData implements Serializable {

        private static final long serialVersionUID = 1492087429292404084L;

        /**
         * Defaults to 0 when the JSON omits score.
         */
        private int score;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
