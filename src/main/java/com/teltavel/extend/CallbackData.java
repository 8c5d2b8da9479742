package com.teltavel.extend;

/**
 * The argument list of a script callback; its text is the JSON array the script receives.
 */
public class CallbackData extends JsonArrayBuilder {
}
