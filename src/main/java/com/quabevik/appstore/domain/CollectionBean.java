/*
 * Wraps a list of collected entries, each pairing a rel_id with the ProgramBean it holds; callers
 * reach a program through getResult_set() and then getProgram().
 */
package com.quabevik.appstore.domain;

import java.util.List;

/** A page of the user's collected videos (member/collection/getcollectionprogramlist). */
public class CollectionBean {
    /**
     * Null, not empty, until set.
     */
    private List<ResultSetBean> result_set;

    public List<ResultSetBean> getResult_set() {
        return result_set;
    }

    public void setResult_set(List<ResultSetBean> result_set) {
        this.result_set = result_set;
    }

    /** One collected video. */
    public static class ResultSetBean {
        /**
         * rel_id sits beside program rather than inside it; they read 0 and null when never set.
         */
        private int rel_id;
        private ProgramBean program;

        public int getRel_id() {
            return rel_id;
        }

        public void setRel_id(int rel_id) {
            this.rel_id = rel_id;
        }

        public ProgramBean getProgram() {
            return program;
        }

        public void setProgram(ProgramBean program) {
            this.program = program;
        }
    }
}
