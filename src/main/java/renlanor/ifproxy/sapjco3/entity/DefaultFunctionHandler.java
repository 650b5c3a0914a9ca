/*
 * Moves data into and out of a JCo function around its execution. before writes the import
 * parameter into the function through a denormalizer, and after reads the function back into the
 * export parameter through a normalizer. The normalize provider and import parameter must be set
 * before before runs, and getExportParameter stays null until after has run.
 */
package renlanor.ifproxy.sapjco3.entity;

import com.sap.conn.jco.JCoFunction;

import renlanor.ifproxy.core.entity.normalize.Denormalizer;
import renlanor.ifproxy.core.entity.normalize.NormalizedElement;
import renlanor.ifproxy.core.entity.normalize.Normalizer;
import renlanor.ifproxy.sapjco3.entity.normailize.json.FunctionJsonNormalizeProvider;

public class DefaultFunctionHandler implements FunctionHandler {

    NormalizedElement importParameter;

    NormalizedElement exportParameter;

    FunctionJsonNormalizeProvider normalizeProvider;

    @Override
    public void before(JCoFunction function) {
        Denormalizer denormalizer = normalizeProvider.createDenormalizer(function);
        denormalizer.denormalize(importParameter);
    }

    @Override
    public void after(JCoFunction function) {
        Normalizer normalizer = normalizeProvider.createNormalizer(function);
        exportParameter = normalizer.normalize(function);

    }

    public void setImportParameter(NormalizedElement importParameter) {
        this.importParameter = importParameter;
    }

    public NormalizedElement getExportParameter() {
        return exportParameter;
    }

    public void setNormalizeProvider(FunctionJsonNormalizeProvider normalizeProvider) {
        this.normalizeProvider = normalizeProvider;
    }

}
