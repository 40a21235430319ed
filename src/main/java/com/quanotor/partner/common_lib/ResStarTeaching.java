/*
 * Holds three navigation entries, each an ArouterParams returned unchanged by its getter. In the
 * samples, each entry's title carries a JSON string of extra values, and this class does not parse
 * it.
 */
package com.quanotor.partner.common_lib;

import com.quanotor.partner.arouterlibrary.ArouterParams;

import java.io.Serializable;

public class ResStarTeaching implements Serializable {
    /**
     * A negative value is as valid as a positive one. It only has to stay the same across builds
     * for stored copies to load.
     */
    private static final long serialVersionUID = -1397964377516230835L;

    /**
     * addressDazzle : {"path":"RoutePath.STAR_ACTIVITY_TALENT_VIDEO","title":"{\"classIsCourse\":true,\"endId\":0,\"isFreeCourse\":0,\"stareCoursesId\":0,\"startId\":5}"}
     * recommendAccept : {"path":"RoutePath.STAR_ACTIVITY_LIVE_BROADCAST","title":"{\"courseId\":\"1\",\"isFreeCourse\":0}"}
     * question : {"path":"RoutePath.PROFESSIONAL_QUESTION_AND_ANSWER","title":"{\"courseId\":\"1\",\"isFreeCourse\":0}"}
     */

    private ArouterParams addressDazzle;
    private ArouterParams recommendAccept;
    /**
     * Like the two entries above, this may be null when absent, and nothing here supplies a
     * default.
     */
    private ArouterParams question;

    public ArouterParams getAddressDazzle() {
        return addressDazzle;
    }

    public void setAddressDazzle(ArouterParams addressDazzle) {
        this.addressDazzle = addressDazzle;
    }

    public ArouterParams getRecommendAccept() {
        return recommendAccept;
    }

    public void setRecommendAccept(ArouterParams recommendAccept) {
        this.recommendAccept = recommendAccept;
    }

    public ArouterParams getQuestion() {
        return question;
    }

    public void setQuestion(ArouterParams question) {
        this.question = question;
    }
}
