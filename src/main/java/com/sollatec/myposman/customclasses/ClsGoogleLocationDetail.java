package com.sollatec.myposman.customclasses;

/**
 * The answer of Google's place-details call; the app reads result.geometry.location.
 */
public class ClsGoogleLocationDetail {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private geometry geometry;

        public com.sollatec.myposman.customclasses.geometry getGeometry() {
            return geometry;
        }
    }
}
