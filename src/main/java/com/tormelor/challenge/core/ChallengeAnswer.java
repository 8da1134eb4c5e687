package com.tormelor.challenge.core;

/**
 * JSON body of a challenge response. No caller builds one yet.
 */
public class ChallengeAnswer {
}
