/*
 * Records the SOAP request body of an ifproxy execution on its execution row through JPA, as one
 * of the proxy's request actions. check picks out tagged requests, and action reads the body and
 * upserts the row keyed by tenant id and the executionId from the request's extra info. The
 * response action in the same package upserts the same row, so either one may arrive first.
 */
package renlanor.httpproxy.core.action.impl;

import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import renlanor.httpproxy.core.action.HttpProxyRequestAction;
import renlanor.httpproxy.core.data.HttpProxyConfig;
import renlanor.httpproxy.core.data.HttpRequestData;

import velmetec.ifproxy.core.persist.jpa.core.domain.entity.ExecutionJpaEntity;
import velmetec.ifproxy.core.persist.jpa.core.domain.entity.Execution_PK;
import velmetec.ifproxy.core.persist.jpa.spring.repository.ExecutionRepository;

/**
 * 요청 로깅 (JPA)
 *
 */
public class WebServiceRequestLoggingActionJpa implements HttpProxyRequestAction {

    private static final Logger logger = LoggerFactory.getLogger(WebServiceRequestLoggingActionJpa.class);

    @Autowired
    private SqlSession sqlSession;

    @Autowired
    private HttpProxyConfig proxyConfig;

    @Autowired
    private ExecutionRepository executionRepository;

    /**
     * Handles only requests tagged renlanorService=ifproxy, the same pair AxisSoapExecutor puts
     * on the proxy URL. containsKey stops get from returning null before equals is called.
     */
    @Override
    public boolean check(HttpRequestData requestData) {
        Map<String, String> additionalInfo = requestData.getAdditionalInfo();
        return additionalInfo.containsKey("renlanorService") && additionalInfo.get("renlanorService").equals("ifproxy");
    }

    @Override
    public void action(HttpRequestData requestData) throws Exception {
        // The body is decoded as UTF-8 whatever charset the request declares.
        String soapRequestBody = IOUtils.toString(requestData.getBody(), "utf-8");
        String executionId = requestData.getAdditionalInfo().get("executionId");
        // The tenant part of the key is the default tenant id that a new entity carries, not one
        // taken from the request.
        Execution_PK id = new Execution_PK(new ExecutionJpaEntity().getTenId(),executionId);
        ExecutionJpaEntity executionJpaEntity = executionRepository.findById(id).orElse(null);
        // When a row exists its request data is updated; otherwise a row holding only the request
        // data is created.
        if(executionJpaEntity != null) {
            executionJpaEntity.updateRequestData(soapRequestBody);
            executionRepository.save(executionJpaEntity);
        } else {
            executionJpaEntity = ExecutionJpaEntity.makeObjectWithRequestData(executionId, soapRequestBody);
            executionRepository.save(executionJpaEntity);
        }
    }
}
