/*
 * Stores the SOAP response body of an ifproxy execution on its execution row through JPA, as one
 * of the proxy's response actions. check selects responses tagged renlanorService=ifproxy, and
 * action decodes the body and upserts the row keyed by the default tenant id and the executionId
 * carried in the response's extra info. It mirrors the request logging action, so a row created by
 * either one gets the other half filled in later.
 */
package renlanor.httpproxy.core.action.impl;

import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import renlanor.httpproxy.core.action.HttpProxyResponseAction;
import renlanor.httpproxy.core.data.HttpProxyConfig;
import renlanor.httpproxy.core.data.HttpResponseData;

import velmetec.ifproxy.core.persist.jpa.core.domain.entity.ExecutionJpaEntity;
import velmetec.ifproxy.core.persist.jpa.core.domain.entity.Execution_PK;
import velmetec.ifproxy.core.persist.jpa.spring.repository.ExecutionRepository;

/**
 * SOAP 응답 로깅 (JPA)
 *
 */
public class WebServiceResponseLoggingActionJpa implements HttpProxyResponseAction {

    private static final Logger logger = LoggerFactory.getLogger(WebServiceResponseLoggingActionJpa.class);

    @Autowired
    private SqlSession sqlSession;

    @Autowired
    private HttpProxyConfig proxyConfig;

    @Autowired
    private ExecutionRepository executionRepository;

    /**
     * Only responses tagged renlanorService=ifproxy are logged. containsKey guards the equals
     * call against a missing key.
     */
    @Override
    public boolean check(HttpResponseData responseData) {
        Map<String, String> additionalInfo = responseData.getAdditionalInfo();
        return additionalInfo.containsKey("renlanorService") && additionalInfo.get("renlanorService").equals("ifproxy");
    }

    @Override
    public void action(HttpResponseData responseData) throws Exception {
        String soapResponseBody = IOUtils.toString(responseData.getBody(), "utf-8");
        String executionId = responseData.getAdditionalInfo().get("executionId");
        // A fresh entity supplies the tenant id, so every lookup uses its default tenant.
        Execution_PK id = new Execution_PK(new ExecutionJpaEntity().getTenId(),executionId);
        ExecutionJpaEntity executionJpaEntity = executionRepository.findById(id).orElse(null);
        // An existing row keeps its request data and gains the response; otherwise a row holding
        // only the response is created.
        if(executionJpaEntity != null) {
            executionJpaEntity.updateResponseData(soapResponseBody);
            executionRepository.save(executionJpaEntity);

        } else {
            executionJpaEntity = ExecutionJpaEntity.makeObjectWithResponseData(executionId, soapResponseBody);
            executionRepository.save(executionJpaEntity);
        }

    }

}
