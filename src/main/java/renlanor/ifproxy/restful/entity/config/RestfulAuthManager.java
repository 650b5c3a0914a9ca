/*
 * Declares an empty package-private class with no members.
 */
package renlanor.ifproxy.restful.entity.config;

class RestfulAuthManager {

}
