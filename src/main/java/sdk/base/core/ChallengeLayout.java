package sdk.base.core;

/**
 * Layout of challenge answers, sent by name as the "layout" query parameter.
 */
public enum ChallengeLayout {
    List,
    Default
}
