/* ${name} driver for ${moduleName}. */
#include <xc.h>
#include "${fileName}.h"
<#list initializers as initializer>

<#if initializer.comment?has_content>
/* ${initializer.comment} */
</#if>
void ${moduleName}_${initializer.name}(void)
{
<#list initializer.registers as register>
    ${register.alias} = ${register.value}; /* ${register.options} */
</#list>
}
</#list>
<#if useInterrupt>

void ${moduleName}_ISR(void)
{
    /* the DAC interrupt's own work goes here */
}
</#if>
