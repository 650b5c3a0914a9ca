package renlanor.ifproxy.restful.entity.handler;

import renlanor.ifproxy.restful.entity.config.RestfulExecutorConfig;

/**
 * RestfulRequest 를 실행하기 전 입력 파라미터를 다시 처리하기 위한 인터페이스
 *
 */
public interface RestfulInputHandler {
    /**
     * Returns the config that is executed, after the parameters have been reprocessed.
     */
    public RestfulExecutorConfig executeBefore(RestfulExecutorConfig execConfig);
}
