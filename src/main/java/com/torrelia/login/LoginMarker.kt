/*
 * Empty marker interface with no members to implement.
 */
package com.torrelia.login

interface LoginMarker
